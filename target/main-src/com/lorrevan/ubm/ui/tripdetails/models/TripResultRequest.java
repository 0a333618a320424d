package com.lorrevan.ubm.ui.tripdetails.models;

import java.util.HashMap;

public class TripResultRequest  extends HashMap<String,String> {
    /**
     * Map entries copy the fields at construction, so later field changes do not reach the map.
     */
    public TripResultRequest(String userId, String tripId, String polling) {
        this.userId = userId;
        this.tripId = tripId;
        this.polling = polling;
        put("userId",userId);
        put("tripId",this.tripId);
        put("polling",polling);
    }

    public String userId;
    public String tripId;
    public String polling;

}
