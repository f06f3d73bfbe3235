package com.calvinor.android.http.model.request

/** The video of one widget. */
data class WidgetVideoDataGetRequest(
    val organizationId: String?,
    val videoId: String?,
    val lang: String?,
)
