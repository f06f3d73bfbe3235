package com.calvinor.android.http.model.request

/** The links of one widget. */
data class WidgetLinksRequest(
    val organizationId: String?,
    val widgetId: String?,
)
