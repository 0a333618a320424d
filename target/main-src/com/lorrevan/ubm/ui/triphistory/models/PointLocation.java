package com.lorrevan.ubm.ui.triphistory.models;

import androidx.room.Entity;

import java.io.Serializable;

/**
 * Embedded twice in TripHistoryEntity, with a different column prefix each time.
 */
@Entity(tableName = "point_location")
public class PointLocation implements Serializable {
    public String lng;
    public String lat;
    //时间
    public String timestamp;
}
