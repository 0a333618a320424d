package com.lorrevan.ubm.ui.tripdetails.models;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.lorrevan.ubm.ui.triphistory.models.PointLocation;
import com.lorrevan.ubm.ui.triphistory.models.TripEventSafeFactorEntity;
import com.lorrevan.ubm.ui.triphistory.models.TripStatisticConverters;

import java.util.ArrayList;
import java.util.List;

/**
 * At most one row per trip and user. The unique index on trip_id and userId blocks a second row
 * for the same pair, while id is only a local auto key.
 */
@Entity(tableName = "trip_result", indices = {
        @Index(value = {"trip_id", "userId"}, unique = true)})
@TypeConverters({TripEventConverters.class, TripStatisticConverters.class,
        DrivingTagConverters.class, TripDriverTagConverters.class})
public class TripResultEntity extends TripDetailsBean {

    @PrimaryKey(autoGenerate = true)
    public long id;
    public String route_oss_key;
    public String trip_id;
    public String userId;
    public String start_time;
    public double duration_in_minutes;
    public String duration;
    public String jump_url = "";
    public long duration_in_seconds;
    public int score;
    public int vid;
    public double mileage_in_kilometre;
    public int level;
    public int corner_num;
    public int brake_num;
    public int throttle_num;
    public double max_speed_in_kilometers_per_hour;
    public double avg_speed_in_kilometers_per_hour;
    public String start_poi;
    public String end_poi;
    public String coordinates;
    public int is_normal;
    public int energy;
    public String img = "";
    public String not_driver_url;
    public int not_driver_mark;
    /**
     * 是否显示取证按钮
     */
    public int mark_button;
    public List<DrivingTagEntity> driving_tags;
    public int event_count;

    @Embedded(prefix = "start_")
    public PointLocation start_point;
    @Embedded(prefix = "end_")
    public PointLocation end_point;

    // Starts empty, but once it has been through the database an empty list is read back as null.
    public List<TripEventEntity> events = new ArrayList<>();
    public List<TripDriverTag> tags;
    public List<TripEventSafeFactorEntity> event_statistics;
    public int is_need_poi;
    @Embedded(prefix = "invalid_")
    public InvalidTripDescEntity abnormal_trip_text;
    /**
     * 是否展示自动绑卡success页面
     */
    public boolean auto_record_should_show;

}
