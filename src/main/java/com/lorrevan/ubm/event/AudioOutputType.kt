package com.lorrevan.ubm.event

/** The audio output route; UNKNOWN when it is not known. */
enum class AudioOutputType {
    UNKNOWN
}
