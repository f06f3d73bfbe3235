package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

/**
 * Body of the e-mail and password sign-in.
 */
@JsonClass(generateAdapter = true)
data class EmailLoginRequest(
    val email: String,
    val password: String
)
