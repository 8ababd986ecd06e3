/*
 * Describes one digital-currency option: a config id, a display name and an exchange rate. It is
 * listed in pickers by its name and travels as a Parcel written and read in the order id, name,
 * rate.
 */
package com.alpha.origin.entity.homepage;

import android.os.Parcel;
import android.os.Parcelable;

public class DigiccyInfo implements Parcelable,com.contrarywind.interfaces.IPickerViewData {
    private String takeFeeDigiccyConfigId;
    private String digiccyName;
    private double exchangeRate;

    /**
     * Private, so other code creates instances only through the public no-argument constructor or
     * CREATOR; the read order must match writeToParcel.
     */
    private DigiccyInfo(Parcel in) {
        takeFeeDigiccyConfigId = in.readString();
        digiccyName = in.readString();
        exchangeRate = in.readDouble();
    }

    public static final Creator<DigiccyInfo> CREATOR = new Creator<DigiccyInfo>() {
        @Override
        public DigiccyInfo createFromParcel(Parcel in) {
            return new DigiccyInfo(in);
        }

        @Override
        public DigiccyInfo[] newArray(int size) {
            return new DigiccyInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(takeFeeDigiccyConfigId);
        dest.writeString(digiccyName);
        dest.writeDouble(exchangeRate);
    }

    public String getDigiccyName() {
        return digiccyName;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }

    @Override
    public String getPickerViewText() {
        return digiccyName;
    }

    public String getTakeFeeDigiccyConfigId() {
        return takeFeeDigiccyConfigId;
    }

    public void setDigiccyName(String digiccyName) {
        this.digiccyName = digiccyName;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setTakeFeeDigiccyConfigId(String takeFeeDigiccyConfigId) {
        this.takeFeeDigiccyConfigId = takeFeeDigiccyConfigId;
    }

    /**
     * Leaves both strings null and exchangeRate at 0 until setters run.
     */
    public DigiccyInfo() {
    }
}
