/*
 * Trip-details list item whose type is set to ITEM_AUTO_CARD at construction; its strings default
 * to empty and isSafeShow to false.
 */
package com.lorrevan.ubm.ui.tripdetails.models

class TripDetailsAutoCard : TripDetailsBean() {

    var url: String = ""
    var isSafeShow: Boolean = false
    var jumpUrl: String = ""
    var tripId = ""

    init {
        setItemType(ITEM_AUTO_CARD)
    }
}
