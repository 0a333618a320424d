package com.lorrevan.ubm.ui.tripdetails.models;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class TripDriverTagConverters {

    @TypeConverter
    public static List<TripDriverTag> JsonToList(String json) {
        return new Gson().fromJson(json, new TypeToken<List<TripDriverTag>>() {
        }.getType());
    }

    @TypeConverter
    public static String ListToJson(List<TripDriverTag> list) {
        if (list == null) {
            return null;
        }
        Type type = new TypeToken<List<TripDriverTag>>() {
        }.getType();
        String json = new Gson().toJson(list, type);
        // An empty list is stored as null, so it is read back as null rather than as an empty
        // list.
        return list.isEmpty() ? null : json;
    }

}
