/*
 * Room calls listToString to write a NoticeItem list column and stringToList to read it back, both
 * through the same Gson.
 */
package com.alpha.origin.storage.convert;

import androidx.room.TypeConverter;

import app.home.store.NoticeItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Room type converter: stores a list of NoticeItem as one JSON text column and reads it back. A null
 * list is stored as NULL and a NULL column reads as null.
 */
public class NoticeLocalEntityListConvert {

    private final Gson gson = new Gson();

    @TypeConverter
    public String listToString(List<NoticeItem> list) {
        return list == null ? null : gson.toJson(list);
    }

    @TypeConverter
    public List<NoticeItem> stringToList(String value) {
        // The TypeToken subclass carries List<NoticeItem>, so Gson builds NoticeItem elements;
        // stored "[]" gives an empty list, not null.
        return value == null ? null : gson.fromJson(value, new TypeToken<List<NoticeItem>>() {
        }.getType());
    }
}
