package com.lorrevan.ubm.ui.triphistory.models;

import androidx.room.Embedded;
import androidx.room.Entity;

import java.io.Serializable;

/**
 * Kept in TripStatisticEntity.list as JSON through TripSummaryConvert, so these field names are
 * the JSON keys.
 */
@Entity(tableName = "trip_statistic_item")
public class StatisticItem implements Serializable {
    //指标标识
    public String x;
    //指标标识文案
    public String x_desc;
    //评分
    public int score;
    //开始时间
    public String start_time;
    //平均速度
    public String avg_speed_in_kilometers_per_hour;
    //最大速度
    public String max_speed_in_kilometers_per_hour;
    //里程
    public String mileage_in_kilometers;
    //事件
    @Embedded(prefix = "statics_")
    public TripStaticsEventEntity event;
    //时长
    public String duration;
    //事件数
    public int event_count;
}
