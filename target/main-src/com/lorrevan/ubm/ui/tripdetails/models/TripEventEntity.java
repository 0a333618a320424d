package com.lorrevan.ubm.ui.tripdetails.models;

import androidx.room.Entity;

import java.io.Serializable;

/**
 * Kept in TripResultEntity.events as a JSON column via TripEventConverters. Latitude and longitude
 * are stored as strings.
 */
@Entity(tableName = "trip_special_table")
public class TripEventEntity implements Serializable {

    public int id;
    public int tid;
    public String desp;
    public int type;
    public String type_text;
    public int is_continuous;
    public String icon_default;
    public String icon_active;
    public long end_timestamp;
    public long start_timestamp;
    public String start_lat;
    public String start_lng;
    public String end_lat;
    public String end_lng;
    public String ctime;
    public String mtime;

}
