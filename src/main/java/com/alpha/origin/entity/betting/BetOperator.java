/*
 * Makes a quick-pick button Parcelable: two strings, a selected flag as a byte and two icon ints
 * go out and come back in one fixed order. The selected flag and both icons have setters, so a
 * screen can flip the state in place; methodName is read-only.
 */
package com.alpha.origin.entity.betting;

import android.os.Parcel;
import android.os.Parcelable;

/** A quick-pick button of a bet group (all, big, small, odd, even, clear ...) and its icons. */
public class BetOperator implements Parcelable {
    private String operator;
    private String methodName;
    private boolean selected;
    /**
     * Plain ints that are zero when never set; this class does not check them.
     */
    private int selectedIcon;
    private int unselectedIcon;

    public BetOperator() {
    }

    /**
     * Must read in writeToParcel's order; selectedIcon and unselectedIcon are both ints, so
     * swapping them would go unnoticed.
     */
    protected BetOperator(Parcel in) {
        operator = in.readString();
        methodName = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes 1 or 0.
        selected = in.readByte() != 0;
        selectedIcon = in.readInt();
        unselectedIcon = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(operator);
        dest.writeString(methodName);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(selectedIcon);
        dest.writeInt(unselectedIcon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BetOperator> CREATOR = new Creator<BetOperator>() {
        @Override
        public BetOperator createFromParcel(Parcel in) {
            return new BetOperator(in);
        }

        @Override
        public BetOperator[] newArray(int size) {
            return new BetOperator[size];
        }
    };

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getMethodName() {
        return methodName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public int getUnselectedIcon() {
        return unselectedIcon;
    }

    public void setUnselectedIcon(int unselectedIcon) {
        this.unselectedIcon = unselectedIcon;
    }
}
