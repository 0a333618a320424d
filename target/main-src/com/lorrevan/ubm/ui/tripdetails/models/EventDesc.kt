package com.lorrevan.ubm.ui.tripdetails.models

/**
 * 事件描述
 * @property event_url String
 */
data class EventDesc(val event_url: String)
