/*
 * One point of a route: time, position, speed in km/h and the coordinate system the position uses,
 * with a getter for the speed and a log string.
 */
package com.lorrevan.ubm.data.model;

public class RoutePoint {
    public double timestamp;         // 时间戳
    public double latitude;          // 纬度
    public double longitude;         // 经度
    public double speed_in_kilometers_per_hour; // 速度
    /**
     * Defaults to WGS84, so a point built from GCJ02 data must set this explicitly.
     */
    public CoordinateSystem coordinateSystem = CoordinateSystem.WGS84;// 坐标系类型

    public double getSpeed_in_kilometers_per_hour() {
        return speed_in_kilometers_per_hour;
    }

    @Override
    public String toString() {
        return new StringBuilder("RoutePoint{timestamp=").append(timestamp)
                .append(", latitude=").append(latitude)
                .append(", longitude=").append(longitude)
                .append(", speed_in_kilometers_per_hour=").append(speed_in_kilometers_per_hour)
                .append(", coordinateSystem=").append(coordinateSystem)
                .append('}')
                .toString();
    }
}
