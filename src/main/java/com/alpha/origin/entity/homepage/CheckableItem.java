/*
 * Represents a key/value option with a checked flag, shown in a picker by its key and carried
 * between components as a Parcel. The boolean is parcelled as a single byte, 1 for checked and 0
 * otherwise, and read back as true for any nonzero byte.
 */
package com.alpha.origin.entity.homepage;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckableItem implements com.contrarywind.interfaces.IPickerViewData, Parcelable {

    private String itemKey;
    private String itemValue;
    private boolean isChecked; //是否选中

    public CheckableItem() {

    }

    /**
     * Read order (itemKey, itemValue, flag byte) must match writeToParcel, or values land in the
     * wrong fields.
     */
    protected CheckableItem(Parcel in) {
        itemKey = in.readString();
        itemValue = in.readString();
        isChecked = in.readByte() != 0;
    }

    public static final Creator<CheckableItem> CREATOR = new Creator<CheckableItem>() {
        @Override
        public CheckableItem createFromParcel(Parcel in) {
            return new CheckableItem(in);
        }

        @Override
        public CheckableItem[] newArray(int size) {
            return new CheckableItem[size];
        }
    };

    public String getItemKey() {
        return itemKey;
    }

    public String getItemValue() {
        return itemValue;
    }

    @Override
    public String getPickerViewText() {
        return itemKey;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemKey);
        dest.writeString(itemValue);
        // Stores the flag as 1 or 0 because the read side treats any nonzero byte as checked.
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }
}
