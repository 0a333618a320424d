package com.lorrevan.ubm.ui.tripdetails.models;

/**
 * 行驶碳排放量
 */
public class TripCarbonData extends TripDetailsBean {

    public int energy;
    public String jump_url;

    /**
     * Always reports ITEM_CARBON, so the adapter picks the carbon row.
     */
    public TripCarbonData() {
        setItemType(ITEM_CARBON);
    }
}
