package com.calvinor.android.http.model

import com.squareup.moshi.Json

/** Whether a shareable content may be shared now. */
enum class ApiShareableStatus(private val raw: String) {
    @Json(name = "live")
    LIVE("live"),
    ;

    /** The status as the server names it. */
    fun toRaw(): String = raw
}
