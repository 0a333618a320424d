/*
 * Turns every broadcast it receives into a new ScanEvent posted on the default EventBus, without
 * reading the intent.
 */
package com.lorrevan.ubm.detectors.cell

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import events.ScanEvent
import org.greenrobot.eventbus.EventBus

/**
 * 时间间隔接收
 *
 */
class TimeIntervalReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        EventBus.getDefault().post(ScanEvent())
    }
}
