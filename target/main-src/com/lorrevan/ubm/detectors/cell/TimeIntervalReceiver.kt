package com.lorrevan.ubm.detectors.cell

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import c7.c
import events.ScanEvent

/**
 * 时间间隔接收
 *
 */
class TimeIntervalReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        c.c().k(ScanEvent())
    }
}
