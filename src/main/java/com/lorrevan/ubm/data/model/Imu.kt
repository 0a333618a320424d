package com.lorrevan.ubm.data.model

/**
 * One accelerometer sample: time in epoch millis, acceleration in m/s².
 */
data class Imu(val timestamp: Long, val x: Float, val y: Float, val z: Float)
