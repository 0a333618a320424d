package com.lorrevan.ubm.ui.tripdetails.models;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class TripEventConverters {

    @TypeConverter
    public static List<TripEventEntity> JsonToList(String json) {
        return new Gson().fromJson(json, new TypeToken<List<TripEventEntity>>() {
        }.getType());
    }

    @TypeConverter
    public static String ListToJson(List<TripEventEntity> list) {
        if (list == null) {
            return null;
        }
        Type type = new TypeToken<List<TripEventEntity>>() {
        }.getType();
        String json = new Gson().toJson(list, type);
        // Empty lists become null here. Readers of events must handle null after a database round
        // trip.
        return list.isEmpty() ? null : json;
    }

}
