package com.calvinor.android.http.model

import com.squareup.moshi.JsonClass

/** Who searched: the signed-in account's e-mail and full name, when known. */
@JsonClass(generateAdapter = true)
data class ApiCoveoEventContext(
    val email: String?,
    val fullName: String?,
)
