package com.lorrevan.ubm.ui.triphistory.models

interface MultiItemEntity {
    val itemType: Int
}
