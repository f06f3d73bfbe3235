package com.calvinor.android.http.model.request

/** The video of one widget. */
data class WidgetVideoDataGetRequest(
    val callId: String? = null,
    val contentId: String?,
    val widgetId: String?,
)
