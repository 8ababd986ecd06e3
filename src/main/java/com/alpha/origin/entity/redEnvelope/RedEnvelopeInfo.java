/*
 * Carries one room's settings between screens through Android's Parcel. writeToParcel writes the
 * fifteen fields in a fixed order. The Parcel constructor, which CREATOR calls when the extra is
 * unpacked, reads them back in that same order. A new field must be written and read at the same
 * position in both, or every later field is read from the wrong bytes. Only getters are public, so
 * values reach an instance either by reflection or by unparcelling.
 */
package com.alpha.origin.entity.redEnvelope;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A red-envelope war room of the lobby: its title, notice and icon, its own id (chatId) and its IM
 * room id (rongyunChatId), the send limits (money and count), the speech settings, whether it is a
 * system room and whether members may send envelopes ("1"). Handed to the room screen as an extra.
 */
public class RedEnvelopeInfo implements Parcelable {
    private String id;
    private String title;
    private String notice;
    private String icon;
    private String chatId;
    private String rongyunChatId;
    /**
     * Send limits are primitives, so values absent from the answer read as 0.
     */
    private double minMoney;
    private double maxMoney;
    private int minNumber;
    private int maxNumber;
    private String banLevel;
    private String speechMode;
    private String systemRoom;
    private String typeName;
    private String userSendFlag;

    /**
     * Leaves every field null or 0 until a reader fills them; rebuilding from a Parcel goes
     * through the Parcel constructor instead.
     */
    public RedEnvelopeInfo() {
    }

    /**
     * Each read consumes the next value in the Parcel, so this order must match writeToParcel
     * exactly: six strings, two doubles, two ints, then five strings.
     */
    protected RedEnvelopeInfo(Parcel in) {
        id = in.readString();
        title = in.readString();
        notice = in.readString();
        icon = in.readString();
        chatId = in.readString();
        rongyunChatId = in.readString();
        minMoney = in.readDouble();
        maxMoney = in.readDouble();
        minNumber = in.readInt();
        maxNumber = in.readInt();
        banLevel = in.readString();
        speechMode = in.readString();
        systemRoom = in.readString();
        typeName = in.readString();
        userSendFlag = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild RedEnvelopeInfo objects, and
     * arrays of them, from a Parcel.
     */
    public static final Creator<RedEnvelopeInfo> CREATOR = new Creator<RedEnvelopeInfo>() {
        @Override
        public RedEnvelopeInfo createFromParcel(Parcel in) {
            return new RedEnvelopeInfo(in);
        }

        @Override
        public RedEnvelopeInfo[] newArray(int size) {
            return new RedEnvelopeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings survive the round trip: readString returns null for a null written here.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(notice);
        dest.writeString(icon);
        dest.writeString(chatId);
        dest.writeString(rongyunChatId);
        dest.writeDouble(minMoney);
        dest.writeDouble(maxMoney);
        dest.writeInt(minNumber);
        dest.writeInt(maxNumber);
        dest.writeString(banLevel);
        dest.writeString(speechMode);
        dest.writeString(systemRoom);
        dest.writeString(typeName);
        dest.writeString(userSendFlag);
    }

    public String getChatId() {
        return chatId;
    }

    public String getRongyunChatId() {
        return rongyunChatId;
    }

    public double getMinMoney() {
        return minMoney;
    }

    public double getMaxMoney() {
        return maxMoney;
    }

    public int getMinNumber() {
        return minNumber;
    }

    public int getMaxNumber() {
        return maxNumber;
    }

    public String getBanLevel() {
        return banLevel;
    }

    public String getSpeechMode() {
        return speechMode;
    }

    public String getSystemRoom() {
        return systemRoom;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUserSendFlag() {
        return userSendFlag;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getNotice() {
        return notice;
    }

    public String getIcon() {
        return icon;
    }
}
