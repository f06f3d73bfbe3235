package com.calvinor.android.http.model.request

/** The current user's mandatory-read state of one content of an organization. */
data class WidgetMandatoryReadDataRequest(
    val organizationId: String,
    val contentId: String,
)
