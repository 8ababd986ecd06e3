/*
 * Makes one ball Parcelable so it can travel in bundles: the Parcel constructor reads the eight
 * fields back in exactly the order writeToParcel writes them. Only text, checked and zodiacResId
 * can change after creation; odds, numbers and the colour fields have getters only.
 */
package com.alpha.origin.entity.betting;

import android.os.Parcel;
import android.os.Parcelable;

/** One ball (or option) of a bet group: its text, odds, colour and whether it is picked. */
public class BallEntity implements Parcelable {
    private String text;
    private String odds;
    private boolean checked;
    private int zodiacResId;
    private String numbers;
    private String colorCode;
    private String colorNumber;
    private String rulefile;

    public BallEntity() {
    }

    /**
     * A field added on one side must be added at the same place on the other, or every later read
     * picks up the wrong value.
     */
    protected BallEntity(Parcel in) {
        text = in.readString();
        odds = in.readString();
        // Booleans go through a byte: true is written as 1 and false as 0, and any non-zero byte
        // reads back as true.
        checked = in.readByte() != 0;
        zodiacResId = in.readInt();
        numbers = in.readString();
        colorCode = in.readString();
        colorNumber = in.readString();
        rulefile = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(odds);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeInt(zodiacResId);
        dest.writeString(numbers);
        dest.writeString(colorCode);
        dest.writeString(colorNumber);
        dest.writeString(rulefile);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field to rebuild the object, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<BallEntity> CREATOR = new Creator<BallEntity>() {
        @Override
        public BallEntity createFromParcel(Parcel in) {
            return new BallEntity(in);
        }

        @Override
        public BallEntity[] newArray(int size) {
            return new BallEntity[size];
        }
    };

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getOdds() {
        return odds;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getZodiacResId() {
        return zodiacResId;
    }

    public void setZodiacResId(int zodiacResId) {
        this.zodiacResId = zodiacResId;
    }

    public String getNumbers() {
        return numbers;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getColorNumber() {
        return colorNumber;
    }

    public String getRulefile() {
        return rulefile;
    }
}
