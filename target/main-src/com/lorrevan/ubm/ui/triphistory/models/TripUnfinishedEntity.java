package com.lorrevan.ubm.ui.triphistory.models;

import java.io.Serializable;

/**
 * This is not a Room entity. Its itemType stays 0 unless it is set explicitly.
 */
public class TripUnfinishedEntity extends TripSummaryBean implements Serializable {
    public String id;
    public String uid;
    public String trip_id;
    public String ctime;
    public int status;
}
