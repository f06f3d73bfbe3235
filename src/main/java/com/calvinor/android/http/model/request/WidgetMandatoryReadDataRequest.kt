package com.calvinor.android.http.model.request

/** The mandatory-read state of one content for a user. */
data class WidgetMandatoryReadDataRequest(
    val userId: String,
    val organizationId: String,
)
