package com.lorrevan.ubm.ui.tripdetails.models;

import androidx.room.Entity;

import java.io.Serializable;

/**
 * Kept in TripResultEntity.tags as a JSON column through TripDriverTagConverters.
 */
@Entity(tableName = "trip_driver_type")
public class TripDriverTag implements Serializable {

    public int type;
    public String url;
}
