/*
 * Makes a ball-layout row Parcelable. Its name, ball list, button list and column count are
 * written in order, then the six display flags are packed into one boolean array whose index order
 * ties each slot to a field.
 */
package com.alpha.origin.entity.betting;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** One row of a play's ball layout: its name, balls, quick-pick buttons and display flags. */
public class BetGroup implements Parcelable {
    private String rowName;
    /**
     * Starts as an empty list, but the Parcel constructor replaces it with whatever was written,
     * which may be null.
     */
    private List<BallEntity> ballEntityList = new ArrayList<>();
    /**
     * Has no default and no setter, so it is null unless it comes from the parcel or from
     * reflection.
     */
    private List<BetOperator> btnEntityList;
    private int numColumns;
    private boolean chooseAll;
    private boolean isShowRate;
    private boolean isShowTop;
    private boolean rateInside;
    private boolean showGrid;
    private boolean dispColor;

    public BetGroup() {
    }

    protected BetGroup(Parcel in) {
        rowName = in.readString();
        ballEntityList = in.createTypedArrayList(BallEntity.CREATOR);
        btnEntityList = in.createTypedArrayList(BetOperator.CREATOR);
        numColumns = in.readInt();
        // The array must have exactly six slots: readBooleanArray throws if the written length
        // differs, so adding a flag means growing both this array and the one written below.
        boolean[] flags = new boolean[6];
        in.readBooleanArray(flags);
        // Index order is the contract: slot 0 is chooseAll and slot 5 is dispColor, matching the
        // written array.
        chooseAll = flags[0];
        isShowRate = flags[1];
        isShowTop = flags[2];
        rateInside = flags[3];
        showGrid = flags[4];
        dispColor = flags[5];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rowName);
        dest.writeTypedList(ballEntityList);
        dest.writeTypedList(btnEntityList);
        dest.writeInt(numColumns);
        // Keep this order in step with the indices read in the Parcel constructor.
        dest.writeBooleanArray(new boolean[]{chooseAll, isShowRate, isShowTop, rateInside, showGrid, dispColor});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BetGroup> CREATOR = new Creator<BetGroup>() {
        @Override
        public BetGroup createFromParcel(Parcel in) {
            return new BetGroup(in);
        }

        @Override
        public BetGroup[] newArray(int size) {
            return new BetGroup[size];
        }
    };

    public String getRowName() {
        return rowName;
    }

    public List<BallEntity> getBallEntityList() {
        return ballEntityList;
    }

    public List<BetOperator> getBtnEntityList() {
        return btnEntityList;
    }

    public int getNumColumns() {
        return numColumns;
    }

    public boolean isChooseAll() {
        return chooseAll;
    }

    public boolean isIsShowRate() {
        return isShowRate;
    }

    public boolean isIsShowTop() {
        return isShowTop;
    }

    public boolean isRateInside() {
        return rateInside;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    public boolean isDispColor() {
        return dispColor;
    }
}
