package com.calvinor.android.http.model.request

/** The document providers of one instance (callId is the id shared between requests). */
data class WidgetLinksRequest(
    val callId: String? = null,
    val instanceId: String?,
)
