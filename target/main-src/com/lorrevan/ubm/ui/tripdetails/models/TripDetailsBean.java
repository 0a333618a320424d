package com.lorrevan.ubm.ui.tripdetails.models;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * Base for rows of the trip detail list. Each subclass constructor sets its ITEM_ code. A bare
 * instance keeps 0, which matches no constant.
 */
public class TripDetailsBean implements MultiItemEntity, Serializable {

    /**
     * 单次行程行程Invalid检测
     */
    public static final int ITEM_INVALID_TRIP = 100;
    /**
     * 单次行程基本
     */
    public static final int ITEM_DRIVE_DETAIL_BASIC = 101;
    /**
     * 单次行程得分
     */
    public static final int ITEM_SAFE_FACTOR = 102;
    /**
     * 自动绑卡
     */
    public static final int ITEM_AUTO_CARD = 103;
    /**
     * 行程基本信息
     */
    public static final int ITEM_BASIC_INFO = 104;
    /**
     * 碳排放量
     */
    public static final int ITEM_CARBON = 105;
    /**
     * 危险速度
     */
    public static final int ITEM_DANGER_SPEED = 201;
    /**
     * 折线图
     */
    public static final int ITEM_CHART_LINE = 301;
    /**
     * 非本人驾驶
     */
    public static final int ITEM_NOT_BY_USER = 401;

    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Can overwrite the code a subclass constructor has already set.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

}
