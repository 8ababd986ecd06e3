/*
 * Carries one flag, charAtOne, which round-trips through a Parcel as a single byte. writeToParcel
 * writes 1 or 0, and the Parcel constructor reads any nonzero byte as true.
 */
package com.alpha.origin.entity.betting;

import android.os.Parcel;
import android.os.Parcelable;

/** The layout of one row of a play: whether only a ball's first character goes into the bet text. */
public class PlayLayout implements Parcelable {
    private boolean charAtOne;

    /**
     * Leaves charAtOne false.
     */
    public PlayLayout() {
    }

    protected PlayLayout(Parcel in) {
        charAtOne = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (charAtOne ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptor.
        return 0;
    }

    public static final Creator<PlayLayout> CREATOR = new Creator<PlayLayout>() {
        @Override
        public PlayLayout createFromParcel(Parcel in) {
            return new PlayLayout(in);
        }

        @Override
        public PlayLayout[] newArray(int size) {
            return new PlayLayout[size];
        }
    };

    public boolean isCharAtOne() {
        return charAtOne;
    }
}
