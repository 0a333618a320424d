package com.lorrevan.ubm.data.model;

/**
 * Coordinate datum a point is expressed in; RoutePoint defaults to WGS84.
 */
public enum CoordinateSystem {
    WGS84, // WGS84 坐标系
    GCJ02  // GCJ02 坐标系
}
