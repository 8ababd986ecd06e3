/*
 * Room calls fromList when writing a GameInfo list column and toList when reading it back, both
 * with one Gson instance.
 */
package com.alpha.origin.storage.convert;

import androidx.room.TypeConverter;

import com.alpha.origin.entity.game.GameInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Room type converter: stores a platform's list of games as one JSON text column and reads it back.
 * A null list is stored as NULL and a NULL column reads as null.
 */
public class GameListLocalEntityListConvert {

    private final Gson gson = new Gson();

    @TypeConverter
    public String fromList(List<GameInfo> list) {
        return list == null ? null : gson.toJson(list);
    }

    @TypeConverter
    public List<GameInfo> toList(String value) {
        // The anonymous TypeToken keeps GameInfo as the element type, so elements are not read as
        // maps; stored "[]" yields an empty list.
        return value == null ? null : gson.fromJson(value, new TypeToken<List<GameInfo>>() {
        }.getType());
    }
}
