package com.calvinor.android.http.model

import com.squareup.moshi.JsonClass

/** One page of the users that a QR-code sign-in may be created for. */
@JsonClass(generateAdapter = true)
data class ApiPeerToPeerSearchUsers(
    val items: List<ApiPeerToPeerUserItem>,
    val nextCursor: String? = null,
)
