package com.lorrevan.ubm.ui.triphistory.models;

import androidx.room.Entity;

import java.io.Serializable;

/**
 * Stored as a JSON list through TripStatisticConverters, so these field names are the JSON keys.
 */
@Entity(tableName = "trip_event_safe_factor")
public class TripEventSafeFactorEntity implements Serializable {
    //类型
    public int type;
    //文案
    public String type_text;
    //次数
    public String num;
    //单位
    public String type_unit;
    //辅助图标
    public String icon;

}
