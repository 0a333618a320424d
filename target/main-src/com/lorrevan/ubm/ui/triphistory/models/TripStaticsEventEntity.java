package com.lorrevan.ubm.ui.triphistory.models;

import androidx.room.Entity;
import androidx.room.TypeConverters;

import java.io.Serializable;
import java.util.List;

/**
 * Embedded in StatisticItem under the statics_ prefix. event_statistics goes through the JSON
 * converter below.
 */
@Entity(tableName = "trip_statics_event")
@TypeConverters(TripStatisticConverters.class)
public class TripStaticsEventEntity implements Serializable {
    public int event_count;
    public List<TripEventSafeFactorEntity> event_statistics;
}
