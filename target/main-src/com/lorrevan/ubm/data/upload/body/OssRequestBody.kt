package com.lorrevan.ubm.data.upload.body

/**
 * Request body part for get Oss upload info
 *
 * @property userId customer user id
 * @property tripId file related to tripId
 * @property type file type
 * @property customData reserved custom info
 * */
data class OssRequestBody(
    val userId: String,
    val tripId: String,
    val type: String,
    val customData: String
) : HashMap<String, String>() {
    /**
     * Keys match the property names; entries are written once here, when the object is
     * constructed.
     */
    init {
        put("userId", userId)
        put("tripId", tripId)
        put("type", type)
        put("customData", customData)
    }
}
