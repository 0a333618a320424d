package com.lorrevan.ubm.data.model

/**
 * Pairs one GPS fix with one IMU sample; neither may be null.
 */
data class CollectData(val location: GpsData, val imuData: Imu)
