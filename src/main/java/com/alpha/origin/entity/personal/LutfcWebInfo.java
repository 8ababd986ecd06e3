/*
 * Carries the withdrawal limits between Android components as a Parcelable; it can also be built
 * with the no-argument constructor and setters. writeToParcel flattens the five fields in a fixed
 * order, and CREATOR rebuilds the object through the Parcel constructor, which reads them back in
 * that same order.
 */
package com.alpha.origin.entity.personal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The withdrawal limits of the user: whether the turnover (code quantity) check is on, the
 * daily time window (epoch milliseconds) and the least and most one withdrawal may be.
 */
public class LutfcWebInfo implements Parcelable {
    private String codeQuantityStatus;
    private long startTime;
    private long endTime;
    private double feeMin;
    private double feeMax;

    public LutfcWebInfo() {
    }

    /**
     * Must read in writeToParcel's order (string, long, long, double, double). Reading feeMax
     * before feeMin would swap them, for example turning 100.0 and 5000.0 into 5000.0 and 100.0.
     */
    protected LutfcWebInfo(Parcel in) {
        codeQuantityStatus = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        feeMin = in.readDouble();
        feeMax = in.readDouble();
    }

    public String getCodeQuantityStatus() {
        return codeQuantityStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public double getFeeMin() {
        return feeMin;
    }

    public double getFeeMax() {
        return feeMax;
    }

    public void setCodeQuantityStatus(String codeQuantityStatus) {
        this.codeQuantityStatus = codeQuantityStatus;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFeeMin(double feeMin) {
        this.feeMin = feeMin;
    }

    public void setFeeMax(double feeMax) {
        this.feeMax = feeMax;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so a missing codeQuantityStatus comes back as null.
        dest.writeString(codeQuantityStatus);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeDouble(feeMin);
        dest.writeDouble(feeMax);
    }

    /**
     * Android looks this up by the name CREATOR when unparcelling; newArray supplies typed arrays.
     */
    public static final Creator<LutfcWebInfo> CREATOR = new Creator<LutfcWebInfo>() {
        @Override
        public LutfcWebInfo createFromParcel(Parcel in) {
            return new LutfcWebInfo(in);
        }

        @Override
        public LutfcWebInfo[] newArray(int size) {
            return new LutfcWebInfo[size];
        }
    };
}
