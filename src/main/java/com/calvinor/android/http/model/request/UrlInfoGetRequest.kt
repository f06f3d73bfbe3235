package com.calvinor.android.http.model.request

/** The preview of one URL. */
data class UrlInfoGetRequest(
    val url: String?,
    val organizationId: String? = null,
)
