package com.lorrevan.ubm.ui.tripdetails.models;

import androidx.room.Entity;

import java.io.Serializable;

/**
 * Kept in TripResultEntity.driving_tags as a JSON column through DrivingTagConverters.
 */
@Entity(tableName = "trip_driving_tag")
public class DrivingTagEntity implements Serializable {

    public int driving_tag;
    public String driving_tag_link;
}
