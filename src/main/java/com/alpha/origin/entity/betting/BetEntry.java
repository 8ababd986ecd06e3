/*
 * Makes a lottery entry Parcelable: five strings are written in a fixed order and read back in
 * that same order by the Parcel constructor. Every field also has a plain setter, so code can
 * build an entry without a parcel.
 */
package com.alpha.origin.entity.betting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One lottery of the lottery hall: id, name, icon, code and status ("0" under maintenance). Parcelable, as
 * the chat bet list passes its entries in the arguments.
 */
public class BetEntry implements Parcelable {

    private String lotteryId;
    private String lotteryName;
    private String lotteryIcon;
    private String code;
    private String status;

    public BetEntry() {
    }

    /**
     * The read order must match writeToParcel field for field; since all five values are strings,
     * swapping two reads, such as lotteryName and code, would silently swap their values.
     */
    protected BetEntry(Parcel in) {
        lotteryId = in.readString();
        lotteryName = in.readString();
        lotteryIcon = in.readString();
        code = in.readString();
        status = in.readString();
    }

    /**
     * Android looks this public static field up when it rebuilds an entry from a bundle.
     */
    public static final Creator<BetEntry> CREATOR = new Creator<BetEntry>() {
        @Override
        public BetEntry createFromParcel(Parcel in) {
            return new BetEntry(in);
        }

        @Override
        public BetEntry[] newArray(int size) {
            return new BetEntry[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lotteryId);
        dest.writeString(lotteryName);
        dest.writeString(lotteryIcon);
        dest.writeString(code);
        dest.writeString(status);
    }

    public String getLotteryId() {
        return lotteryId;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    public String getLotteryName() {
        return lotteryName;
    }

    public void setLotteryName(String lotteryName) {
        this.lotteryName = lotteryName;
    }

    public String getLotteryIcon() {
        return lotteryIcon;
    }

    public void setLotteryIcon(String lotteryIcon) {
        this.lotteryIcon = lotteryIcon;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returned as a string, so callers compare text, not a number.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
