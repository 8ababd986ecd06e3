package com.google.android.gms.internal.cast;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Google Cast library's parcel helper (Google Maven only, not served here),
 * under the short name app/obrofen uses: writes and reads one optional Parcelable (a 0/1 flag,
 * then the object).
 */
public class M_2 {

    public static void c(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static <T extends Parcelable> T a(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    /** Called once a call's arguments are read; nothing is checked here. */
    public static void b(Parcel parcel) {
    }
}
