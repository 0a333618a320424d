package com.lorrevan.ubm.ui.tripdetails.models;

/**
 * 非本人驾驶取证页面
 */
public class TripRecordInvalidData extends TripDetailsBean {

    public String tripId;
    /**
     * Stays an empty string, not null, unless a value is assigned.
     */
    public String not_driver_url = "";
    public int not_driver_mark;
    /**
     * 是否显示取证按钮
     */
    public int mark_button;


    public TripRecordInvalidData() {
        setItemType(ITEM_NOT_BY_USER);
    }

}
