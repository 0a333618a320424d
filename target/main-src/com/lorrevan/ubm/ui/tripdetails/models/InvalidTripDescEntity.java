package com.lorrevan.ubm.ui.tripdetails.models;

import androidx.room.Entity;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "invalid_trip_desc")
public class InvalidTripDescEntity extends TripDetailsBean {
    public String title;
    /**
     * Read from and written to the JSON key "desp", not "desc".
     */
    @SerializedName("desp")
    public String desc;
    public String button;

    /**
     * Every instance reports ITEM_INVALID_TRIP as its row type.
     */
    public InvalidTripDescEntity() {
        setItemType(ITEM_INVALID_TRIP);
    }

}
