/*
 * Room converters between a list of StatisticItem and its Gson JSON text, used for
 * TripStatisticEntity's list column. The TypeToken keeps the element type for Gson. JsonToList
 * returns null for null input.
 */
package com.lorrevan.ubm.ui.triphistory.models;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class TripSummaryConvert {
    @TypeConverter
    public static List<StatisticItem> JsonToList(String value) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<StatisticItem>>() {
        }.getType();
        return gson.fromJson(value, type);
    }

    @TypeConverter
    public static String ListToJson(List<StatisticItem> list) {
        if (list == null) {
            return null;
        }
        Type type = new TypeToken<List<StatisticItem>>() {
        }.getType();
        Gson gson = new Gson();
        String json = gson.toJson(list, type);
        // Both null and empty lists give null, so an empty list stored this way reads back as
        // null.
        return list.isEmpty() ? null : json;
    }

}
