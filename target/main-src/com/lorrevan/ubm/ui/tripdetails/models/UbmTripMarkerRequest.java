package com.lorrevan.ubm.ui.tripdetails.models;

import java.util.HashMap;

public class UbmTripMarkerRequest extends HashMap<String,String> {
    public UbmTripMarkerRequest(String userId, String tripId, int type) {
        this.userId = userId;
        this.tripId = tripId;
        this.type = type;
        put("userId",userId);
        put("tripId",tripId);
        // Map values are strings, so the type is stored as decimal text. For example, 2 becomes
        // "2".
        put("type","" +type);
    }
    public String userId;
    public String tripId;
    public int type;
}
