/*
 * Holds a currency name and its icon and can cross component boundaries as a Parcelable. Each
 * field has two getters: getCurrency and getCur both return currency, and getIcon and
 * getCurrencyIcon both return currencyIcon. This lets the same object serve code written against
 * either naming, such as CoinInfo's getCur and getIcon. The parcel carries the two strings in the
 * order currency, then currencyIcon.
 */
package com.alpha.origin.entity.homepage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The CURRENCY system setting: the currency name and its icon.
 */
public class CurrencyInfo implements Parcelable {

    private String currency;
    private String currencyIcon;

    public CurrencyInfo() {
    }

    /**
     * Reads currency and then currencyIcon, matching writeToParcel. Both are strings, so the order
     * is the only thing pairing each value with its field.
     */
    protected CurrencyInfo(Parcel in) {
        currency = in.readString();
        currencyIcon = in.readString();
    }

    /** The currency picker hands the chosen currency back in an intent extra ("Currency_key"). */
    public static final Creator<CurrencyInfo> CREATOR = new Creator<CurrencyInfo>() {
        @Override
        public CurrencyInfo createFromParcel(Parcel in) {
            return new CurrencyInfo(in);
        }

        @Override
        public CurrencyInfo[] newArray(int size) {
            return new CurrencyInfo[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currency);
        dest.writeString(currencyIcon);
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /** The currency code, as the currency screens call it. */
    public String getCur() {
        return currency;
    }

    /**
     * Returns the same value as getCurrencyIcon.
     */
    public String getIcon() {
        return currencyIcon;
    }

    public String getCurrencyIcon() {
        return currencyIcon;
    }

    public void setCurrencyIcon(String currencyIcon) {
        this.currencyIcon = currencyIcon;
    }
}
