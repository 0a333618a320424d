package com.lorrevan.ubm.ui.tripdetails.models;

import java.util.List;

/**
 * 当前行程基本信息
 */
public class TripBasicItemEntity extends TripDetailsBean {
    public boolean isShowGradient;

    public String start_time;
    public String start_poi;
    public String end_poi;
    public String duration;
    public double mileage_in_kilometre;
    public double avg_speed_in_kilometers_per_hour;
    public List<DrivingTagEntity> driving_tags;

    /**
     * Reports ITEM_BASIC_INFO, not ITEM_DRIVE_DETAIL_BASIC, as its row type.
     */
    public TripBasicItemEntity() {
        setItemType(ITEM_BASIC_INFO);
    }

}
