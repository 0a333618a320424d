/*
 * Copies one AMap location fix into public fields: time, position, speed, bearing and four
 * accuracy values. convert fills an existing instance in place, while fromLocation builds a new
 * one. Both use the same mapping, so a field added to one must be added to the other. clone copies
 * an instance field by field, and toString prints every field for logs. The three extra accuracy
 * fields depend on the Android version at run time.
 */
package com.lorrevan.ubm.data.model;

import android.os.Build;

import com.amap.api.location.AMapLocation;

public class GpsData {

    /**
     * Fix time taken from the location's getTime, kept as a long with no unit change.
     */
    public long gps_ts;
    // GPS 坐标（latitude: 纬度, longitude: 经度, altitude: 海拔高度）
    public double latitude;
    public double longitude;
    public double altitude;
    // 速度（speed：速度, bearing: 方向）
    public float speed;
    public float bearing;
    // GPS 精度信息
    public float horizontal_accuracy;   // 水平精度（单位：米）
    public float vertical_accuracy;     // 垂直精度（单位：米）
    public float speed_accuracy;        // 速度精度（单位：米/秒）
    public float bearing_accuracy;      // 方向精度（单位：度）

    /**
     * Overwrites every field of this instance, so a reused object keeps nothing from the previous
     * fix; location must not be null.
     */
    public void convert(AMapLocation location) {
        gps_ts = location.getTime();
        // GPS 坐标（latitude: 纬度, longitude: 经度, altitude: 海拔高度）
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        altitude = location.getAltitude();
        // 速度（speed：速度, bearing: 方向）
        speed = location.getSpeed();
        bearing = location.getBearing();
        // GPS 精度信息
        horizontal_accuracy = location.getAccuracy();
        // >=Android 8 才有的额外字段，低版本填 -1
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // These three getters are not present below API 26, so the check must stay; since -1
            // is never a real accuracy, readers can test for it.
            vertical_accuracy = location.getVerticalAccuracyMeters();
            speed_accuracy = location.getSpeedAccuracyMetersPerSecond();
            bearing_accuracy = location.getBearingAccuracyDegrees();
        } else {
            vertical_accuracy = -1;
            speed_accuracy = -1;
            bearing_accuracy = -1;
        }
    }

    /**
     * Same mapping as convert, but into a fresh object, so no existing instance is touched.
     */
    public static GpsData fromLocation(AMapLocation location) {
        GpsData gpsData = new GpsData();

        gpsData.gps_ts = location.getTime();
        // GPS 坐标（latitude: 纬度, longitude: 经度, altitude: 海拔高度）
        gpsData.latitude = location.getLatitude();
        gpsData.longitude = location.getLongitude();
        gpsData.altitude = location.getAltitude();
        // 速度（speed：速度, bearing: 方向）
        gpsData.speed = location.getSpeed();
        gpsData.bearing = location.getBearing();
        // GPS 精度信息
        gpsData.horizontal_accuracy = location.getAccuracy();
        // >=Android 8 才有的额外字段，低版本填 -1
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            gpsData.vertical_accuracy = location.getVerticalAccuracyMeters();
            gpsData.speed_accuracy = location.getSpeedAccuracyMetersPerSecond();
            gpsData.bearing_accuracy = location.getBearingAccuracyDegrees();
        } else {
            gpsData.vertical_accuracy = -1;
            gpsData.speed_accuracy = -1;
            gpsData.bearing_accuracy = -1;
        }

        return gpsData;
    }

    @Override
    public String toString() {
        return new StringBuilder("GpsData{gps_ts=").append(gps_ts)
                .append(", latitude=").append(latitude)
                .append(", longitude=").append(longitude)
                .append(", altitude=").append(altitude)
                .append(", speed=").append(speed)
                .append(", bearing=").append(bearing)
                .append(", horizontal_accuracy=").append(horizontal_accuracy)
                .append(", vertical_accuracy=").append(vertical_accuracy)
                .append(", speed_accuracy=").append(speed_accuracy)
                .append(", bearing_accuracy=").append(bearing_accuracy)
                .append('}')
                .toString();
    }

    /**
     * All fields are primitives, so the copy shares nothing with source and later changes to
     * either do not reach the other; a null source throws.
     */
    public static GpsData clone(GpsData source) {
        GpsData gpsData = new GpsData();
        gpsData.gps_ts = source.gps_ts;
        // GPS 坐标（latitude: 纬度, longitude: 经度, altitude: 海拔高度）
        gpsData.latitude = source.latitude;
        gpsData.longitude = source.longitude;
        gpsData.altitude = source.altitude;
        // 速度（speed：速度, bearing: 方向）
        gpsData.speed = source.speed;
        gpsData.bearing = source.bearing;
        // GPS 精度信息
        gpsData.horizontal_accuracy = source.horizontal_accuracy;
        gpsData.vertical_accuracy = source.vertical_accuracy;
        gpsData.speed_accuracy = source.speed_accuracy;
        gpsData.bearing_accuracy = source.bearing_accuracy;

        return gpsData;
    }
}
