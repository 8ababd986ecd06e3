/*
 * A Parcelable base whose subclasses travel as one JSON string, written by Gson and read back by
 * the Creator built in creator.
 */
package com.alpha.origin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * An entity that screens pass in a Bundle: it travels as its JSON form, so every field goes
 * along, whatever its type.
 */
public abstract class JsonParcelable implements Parcelable {

    private static final Gson GSON = new Gson();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // toJson(this) serializes the runtime subclass; Gson skips transient and static fields, so
        // those do not survive the trip.
        dest.writeString(GSON.toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The CREATOR of an entity type: reads back what writeToParcel wrote. */
    protected static <T> Creator<T> creator(Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                // The type must be the class that was written, since Gson builds an object of
                // exactly this class from the string.
                return GSON.fromJson(in.readString(), type);
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
