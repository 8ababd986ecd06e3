/*
 * Six notice strings can cross Android components as a Parcelable. writeToParcel writes title,
 * type, time, content, notice and contact in that order, and the Parcel constructor, reached
 * through CREATOR, reads them back the same way. There are getters but no setters, so values come
 * in through unparceling or direct field assignment.
 */
package com.alpha.origin.entity.homepage;

import android.os.Parcel;
import android.os.Parcelable;

/** The server's maintenance notice: title, type, time, text, a further notice and whom to contact. */
public class MaintainInfo implements Parcelable {
    private String maintainTitle;
    private String maintainType;
    /**
     * Kept as text, and no time parsing happens here.
     */
    private String maintainTime;
    private String maintainContent;
    private String maintainNotice;
    private String maintainContact;

    public MaintainInfo() {
    }

    /**
     * All six fields are strings, so read order alone pairs each value with its field. Swapping
     * two lines here or in writeToParcel mixes up the texts without any error.
     */
    protected MaintainInfo(Parcel in) {
        maintainTitle = in.readString();
        maintainType = in.readString();
        maintainTime = in.readString();
        maintainContent = in.readString();
        maintainNotice = in.readString();
        maintainContact = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR to rebuild the notice, and newArray supplies
     * typed arrays.
     */
    public static final Creator<MaintainInfo> CREATOR = new Creator<MaintainInfo>() {
        @Override
        public MaintainInfo createFromParcel(Parcel in) {
            return new MaintainInfo(in);
        }

        @Override
        public MaintainInfo[] newArray(int size) {
            return new MaintainInfo[size];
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
        dest.writeString(maintainTitle);
        dest.writeString(maintainType);
        dest.writeString(maintainTime);
        dest.writeString(maintainContent);
        dest.writeString(maintainNotice);
        dest.writeString(maintainContact);
    }

    public String getMaintainTitle() {
        return maintainTitle;
    }

    public String getMaintainType() {
        return maintainType;
    }

    public String getMaintainTime() {
        return maintainTime;
    }

    public String getMaintainContent() {
        return maintainContent;
    }

    public String getMaintainNotice() {
        return maintainNotice;
    }

    public String getMaintainContact() {
        return maintainContact;
    }
}
