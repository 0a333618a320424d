package com.lorrevan.ubm.event

/** The audio input route; UNKNOWN when it is not known. */
enum class AudioInputType {
    UNKNOWN
}
