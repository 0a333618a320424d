package com.lorrevan.ubm.ui.triphistory.models;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "trip_history_list", indices = @Index(value = {"id"}))
public class TripHistoryEntity extends TripSummaryBean implements Serializable {
    @PrimaryKey
    public int id;
    //用户标识
    public String uid;
    //行程标识
    public String trip_id;
    public String vid;
    //开始时间
    public String start_time;
    //timestamp
    public String ctime;
    //里程
    public double mileage_in_meters;
    public double mileage_in_kilometre;
    //时长
    public String duration;
    //时长(分钟数)
    public int duration_in_minutes;
    public int status;
    //是否为非驾驶中
    public int not_driver;
    //驾驶事件总数
    public int event_count;
    //评分
    public int score;
    public int is_normal;
    //开始POI
    public String start_poi;
    //结束的POI
    public String end_poi;
    public int is_need_poi;
    // The two prefixes keep the start and end columns apart, for example history_start_lat and
    // history_end_lat.
    @Embedded(prefix = "history_start_")
    public PointLocation start_point;
    @Embedded(prefix = "history_end_")
    public PointLocation end_point;
    public int energy;


    public String localTypeAndStartTime;

    // Every history row renders as a history card unless setItemType is called afterwards.
    public TripHistoryEntity() {
        setItemType(ITEM_HISTORY_CARD);
    }
}
