/*
 * A Parcelable pair of strings. writeToParcel writes itemKey and then itemValue, and the Parcel
 * constructor reads them in that same order, so swapping either side swaps the code and the name
 * on the receiving screen.
 */
package com.alpha.origin.entity.charge;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One bank of a channel's bank list: itemKey is the bank code sent with the order, itemValue the
 * bank name shown in the bank sheet.
 */
public class ChargeBankItem implements Parcelable {
    private String itemKey;
    private String itemValue;

    /**
     * Leaves both strings null.
     */
    public ChargeBankItem() {
    }

    protected ChargeBankItem(Parcel in) {
        itemKey = in.readString();
        itemValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemKey);
        dest.writeString(itemValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * ChargeAccount's Parcel constructor hands this CREATOR to createTypedArrayList, so each bank
     * of a channel's list is rebuilt through it.
     */
    public static final Creator<ChargeBankItem> CREATOR = new Creator<ChargeBankItem>() {
        @Override
        public ChargeBankItem createFromParcel(Parcel in) {
            return new ChargeBankItem(in);
        }

        @Override
        public ChargeBankItem[] newArray(int size) {
            return new ChargeBankItem[size];
        }
    };

    public String getItemKey() {
        return itemKey;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }
}
