/*
 * Describes an international-version bank channel through five strings: name, code, icon url,
 * universal type and universal url. The Parcel constructor, readFromParcel and writeToParcel all
 * use the order bankName, bankCode, imgUrl, universalType, universalUrl, so a change to one must
 * be repeated in all three. Unlike the other account types in this package, it does not implement
 * IPickerViewData.
 */
package com.alpha.origin.entity.homepage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 国际版银行
 */

public class UniversalBank implements Parcelable {
    private String bankName; //渠道名
    private String bankCode; //渠道码
    private String imgUrl;
    private String universalType;
    private String universalUrl;

    public UniversalBank() {

    }


    /**
     * Used by CREATOR; it repeats readFromParcel's sequence, so the two must change together.
     */
    protected UniversalBank(Parcel in) {
        bankName = in.readString();
        bankCode = in.readString();
        imgUrl = in.readString();
        universalType = in.readString();
        universalUrl = in.readString();
    }

    public static final Creator<UniversalBank> CREATOR = new Creator<UniversalBank>() {
        @Override
        public UniversalBank createFromParcel(Parcel in) {
            return new UniversalBank(in);
        }

        @Override
        public UniversalBank[] newArray(int size) {
            return new UniversalBank[size];
        }
    };

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUniversalType() {
        return universalType;
    }

    public String getUniversalUrl() {
        return universalUrl;
    }

    /**
     * Refills an existing instance from a Parcel, overwriting all five fields. It is not part of
     * the Parcelable interface, so it runs only when a caller invokes it directly.
     */
    public void readFromParcel(Parcel source) {
        bankName = source.readString();
        bankCode = source.readString();
        imgUrl = source.readString();
        universalType = source.readString();
        universalUrl = source.readString();
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setUniversalType(String universalType) {
        this.universalType = universalType;
    }

    public void setUniversalUrl(String universalUrl) {
        this.universalUrl = universalUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankName);
        dest.writeString(bankCode);
        dest.writeString(imgUrl);
        dest.writeString(universalType);
        dest.writeString(universalUrl);
    }

}
