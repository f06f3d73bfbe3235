package com.calvinor.android.http.model.request

/** A customer read from the given service URL with the given token; id is the call's id. */
data class CustomerByUrlRequest(
    val url: String,
    val calviNorToken: String,
    val organizationId: String,
    val id: String?,
)
