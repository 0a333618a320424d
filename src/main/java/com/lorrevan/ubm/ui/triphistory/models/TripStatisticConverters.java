/*
 * Room converters between a list of TripEventSafeFactorEntity and its Gson JSON text. The
 * TypeToken keeps the element type, so Gson builds entity objects instead of plain maps.
 * JsonToList returns null for null input.
 */
package com.lorrevan.ubm.ui.triphistory.models;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class TripStatisticConverters {
    @TypeConverter
    public static List<TripEventSafeFactorEntity> JsonToList(String value) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<TripEventSafeFactorEntity>>() {
        }.getType();
        return gson.fromJson(value, type);
    }

    @TypeConverter
    public static String ListToJson(List<TripEventSafeFactorEntity> list) {
        if (list == null) {
            return null;
        }
        Type type = new TypeToken<List<TripEventSafeFactorEntity>>() {
        }.getType();
        Gson gson = new Gson();
        String json = gson.toJson(list, type);
        // An empty list would serialize to [] but is stored as null, so after a round trip it
        // comes back as null.
        return list.isEmpty() ? null : json;
    }
}
