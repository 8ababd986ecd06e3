/*
 * Makes one option's odds Parcelable: three doubles and an int are written and read in the same
 * fixed order. Only the two odds have setters; rebate and progress come from the parcel or from
 * reflective filling.
 */
package com.alpha.origin.entity.betting;

import android.os.Parcel;
import android.os.Parcelable;

/** The odds range of one play option with its rebate and the rebate slider's position. */
public class BetOdds implements Parcelable {
    private double maxOdds;
    private double minOdds;
    private double rebate;
    /**
     * An int kept apart from rebate; nothing here derives one from the other.
     */
    private int progress;

    public BetOdds() {
    }

    /**
     * Reads maxOdds, minOdds, rebate and progress in the written order; swapping the first two
     * would invert the range without any error.
     */
    protected BetOdds(Parcel in) {
        maxOdds = in.readDouble();
        minOdds = in.readDouble();
        rebate = in.readDouble();
        progress = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(maxOdds);
        dest.writeDouble(minOdds);
        dest.writeDouble(rebate);
        dest.writeInt(progress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BetOdds> CREATOR = new Creator<BetOdds>() {
        @Override
        public BetOdds createFromParcel(Parcel in) {
            return new BetOdds(in);
        }

        @Override
        public BetOdds[] newArray(int size) {
            return new BetOdds[size];
        }
    };

    public double getMaxOdds() {
        return maxOdds;
    }

    public double getMinOdds() {
        return minOdds;
    }

    public void setMaxOdds(double maxOdds) {
        this.maxOdds = maxOdds;
    }

    public void setMinOdds(double minOdds) {
        this.minOdds = minOdds;
    }

    public double getRebate() {
        return rebate;
    }

    public int getProgress() {
        return progress;
    }
}
