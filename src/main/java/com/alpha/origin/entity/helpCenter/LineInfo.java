/*
 * An empty class: it declares no fields or methods, so its instances carry no data.
 */
package com.alpha.origin.entity.helpCenter;

import android.os.Parcel;
import android.os.Parcelable;

public class LineInfo implements Parcelable {
    private String lineName;
    private boolean best;
    private boolean loading;
    private long delayMillis;
    private String lineUrl;

    public String getLineName() {
        return lineName;
    }

    public boolean isBest() {
        return best;
    }

    public boolean isLoading() {
        return loading;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public String getLineUrl() {
        return lineUrl;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setBest(boolean best) {
        this.best = best;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void setLineUrl(String lineUrl) {
        this.lineUrl = lineUrl;
    }

    public LineInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: string, byte, byte, long, string. A Parcel
     * has no field names, so adding or moving a field on one side only shifts every later read.
     */
    protected LineInfo(Parcel in) {
        lineName = in.readString();
        // Each boolean travels as one byte, and any non-zero byte reads back as true, so the 1
        // written for true round-trips.
        best = in.readByte() != 0;
        loading = in.readByte() != 0;
        delayMillis = in.readLong();
        lineUrl = in.readString();
    }

    public static final Creator<LineInfo> CREATOR = new Creator<LineInfo>() {
        @Override
        public LineInfo createFromParcel(Parcel in) {
            return new LineInfo(in);
        }

        @Override
        public LineInfo[] newArray(int size) {
            return new LineInfo[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lineName);
        dest.writeByte((byte) (best ? 1 : 0));
        dest.writeByte((byte) (loading ? 1 : 0));
        dest.writeLong(delayMillis);
        dest.writeString(lineUrl);
    }
}
