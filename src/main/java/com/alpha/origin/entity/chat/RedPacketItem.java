/*
 * Hand-written Parcelable for an id and status pair. writeToParcel writes redpacketChatId and then
 * status, and the protected Parcel constructor reads them in the same order; swapping either side
 * would silently swap the two strings, since both are read as plain strings. ChatMessage extends
 * this class without adding fields.
 */
package com.alpha.origin.entity.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One unclaimed red packet of a room's list: its id and its status ("0" can be opened, "1"
 * claimed, "2" opened now, "-1" not available).
 */
public class RedPacketItem implements Parcelable {
    private String redpacketChatId;
    private String status;

    public RedPacketItem() {
    }

    protected RedPacketItem(Parcel in) {
        redpacketChatId = in.readString();
        // Read second because writeToParcel writes status second.
        status = in.readString();
    }

    public static final Creator<RedPacketItem> CREATOR = new Creator<RedPacketItem>() {
        @Override
        public RedPacketItem createFromParcel(Parcel in) {
            return new RedPacketItem(in);
        }

        @Override
        public RedPacketItem[] newArray(int size) {
            return new RedPacketItem[size];
        }
    };

    public String getRedpacketChatId() {
        return redpacketChatId;
    }

    public void setRedpacketChatId(String redpacketChatId) {
        this.redpacketChatId = redpacketChatId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(redpacketChatId);
        dest.writeString(status);
    }
}
