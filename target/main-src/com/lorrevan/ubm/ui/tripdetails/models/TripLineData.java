package com.lorrevan.ubm.ui.tripdetails.models;

import com.lorrevan.ubm.data.model.RoutePoint;
import com.lorrevan.ubm.ui.charting.data.LineData;

import java.util.List;

public class TripLineData extends TripDetailsBean {
    public TripLineData() {
        // Always reports ITEM_CHART_LINE, so the adapter picks the chart row.
        setItemType(ITEM_CHART_LINE);

    }

    public String tripId;
    public List<RoutePoint> routePoints;
    public RoutePoint maxPoint;
    public String highSpeed;
    public LineData lineData;
    public long duration_in_seconds;

    @Override
    public String toString() {
        // Prints every route point and the whole lineData, so the output grows with the length of
        // the trip.
        return "TripLineData{" +
                "tripId='" + tripId + '\'' +
                ", routePoints=" + routePoints +
                ", maxPoint=" + maxPoint +
                ", highSpeed='" + highSpeed + '\'' +
                ", lineData=" + lineData +
                ", duration_in_seconds=" + duration_in_seconds +
                '}';
    }
}
