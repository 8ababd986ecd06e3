/*
 * Holds one invite code's fields and carries them through a Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order (three strings, one int, one string), or
 * values land in the wrong fields.
 */
package com.alpha.origin.entity.agent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One invite (expand) code of the user: the code, its link for the QR code, the bonus group it
 * gives a new member, the platform and its status ("1" active). Passed between screens in a
 * Bundle, hence Parcelable.
 */
public class AgentBonus implements Parcelable {
    private String expandCode;
    private String expandQrCode;
    private String status;
    /**
     * An int despite the name, written with writeInt; moving it in one method but not the other
     * shifts every later field.
     */
    private int bonusGroupName;
    private String platformName;

    /**
     * Leaves every field null or 0, and with no setters the Parcel constructor is the one place
     * here that assigns them.
     */
    public AgentBonus() {
    }

    protected AgentBonus(Parcel in) {
        expandCode = in.readString();
        expandQrCode = in.readString();
        status = in.readString();
        bonusGroupName = in.readInt();
        platformName = in.readString();
    }

    public static final Creator<AgentBonus> CREATOR = new Creator<AgentBonus>() {
        @Override
        public AgentBonus createFromParcel(Parcel in) {
            return new AgentBonus(in);
        }

        @Override
        public AgentBonus[] newArray(int size) {
            return new AgentBonus[size];
        }
    };

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(expandCode);
        dest.writeString(expandQrCode);
        dest.writeString(status);
        dest.writeInt(bonusGroupName);
        dest.writeString(platformName);
    }

    public String getExpandCode() {
        return expandCode;
    }

    public String getExpandQrCode() {
        return expandQrCode;
    }

    /**
     * status is text, with "1" meaning active, so check it by string comparison.
     */
    public String getStatus() {
        return status;
    }

    public int getBonusGroupName() {
        return bonusGroupName;
    }

    public String getPlatformName() {
        return platformName;
    }
}
