/*
 * Carries a red packet's status string and a self flag as a hand-written Parcelable. writeToParcel
 * writes the status first and then a byte for self, and the Parcel constructor reads them back in
 * that same order, so the two methods must stay aligned field for field.
 */
package com.alpha.origin.entity.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class RedPacketInfo implements Parcelable {
    private String redpacketStatus;
    private boolean self;

    public RedPacketInfo() {
    }

    protected RedPacketInfo(Parcel in) {
        redpacketStatus = in.readString();
        self = in.readByte() != 0;
    }

    public static final Creator<RedPacketInfo> CREATOR = new Creator<RedPacketInfo>() {
        @Override
        public RedPacketInfo createFromParcel(Parcel in) {
            return new RedPacketInfo(in);
        }

        @Override
        public RedPacketInfo[] newArray(int size) {
            return new RedPacketInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(redpacketStatus);
        // self travels as a byte, 1 for true and 0 for false, and the constructor reads any
        // non-zero byte back as true.
        dest.writeByte((byte) (self ? 1 : 0));
    }

    public String getRedpacketStatus() {
        return redpacketStatus;
    }

    public boolean isSelf() {
        return self;
    }

    public void setRedpacketStatus(String redpacketStatus) {
        this.redpacketStatus = redpacketStatus;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }
}
