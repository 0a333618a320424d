package com.lorrevan.ubm.ui.tripdetails.models;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class DrivingTagConverters {

    @TypeConverter
    public static List<DrivingTagEntity> JsonToList(String json) {
        return new Gson().fromJson(json, new TypeToken<List<DrivingTagEntity>>() {
        }.getType());
    }

    @TypeConverter
    public static String ListToJson(List<DrivingTagEntity> list) {
        if (list == null) {
            return null;
        }
        Type type = new TypeToken<List<DrivingTagEntity>>() {
        }.getType();
        String json = new Gson().toJson(list, type);
        // An empty list is stored as null. JsonToList then reads null back, so an empty list and
        // an absent one look the same after storage.
        return list.isEmpty() ? null : json;
    }

}
