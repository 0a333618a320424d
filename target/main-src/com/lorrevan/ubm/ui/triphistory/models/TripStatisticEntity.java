package com.lorrevan.ubm.ui.triphistory.models;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.io.Serializable;
import java.util.List;

/**
 * The unique (uid, type) index, together with INSERT OR REPLACE, keeps at most one row per user
 * and type.
 */
@Entity(tableName = "trip_statistic", indices = @Index(value = {"uid", "type"}, unique = true))
@TypeConverters(TripSummaryConvert.class)
public class TripStatisticEntity extends TripSummaryBean implements Serializable {
    // The insert binds an id of 0 as NULL, so a new row gets a generated id.
    @PrimaryKey(autoGenerate = true)
    public long id;
    //用户id
    public String uid;
    //数据类型
    public String type;
    //所有里程数
    public String total_mileage_in_kilometers;
    //统计项
    public List<StatisticItem> list;
    //默认分类
    public int default_type;
    //默认弹窗默认的阶段x值标识
    public int default_x = 0;
    //默认指标显示状态
    public boolean isDefault = false;
}
