package com.lorrevan.ubm.data.model

import com.lorrevan.ubm.event.AudioInputType
import com.lorrevan.ubm.event.AudioOutputType

/**
 * Both sides default to UNKNOWN when the route is not given.
 */
data class AudioTypes(
    val input: AudioInputType = AudioInputType.UNKNOWN,
    val output: AudioOutputType = AudioOutputType.UNKNOWN
)
