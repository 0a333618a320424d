package com.lorrevan.ubm.ui.tripdetails.models;

import java.util.HashMap;

public class TripSafeFactorRequest extends HashMap<String,String> {

    /**
     * The map holds a single userId entry, set once here.
     */
    public TripSafeFactorRequest(String userId) {
        this.userId = userId;
        put("userId",userId);
    }

    public String userId;

}
