package com.calvinor.android.http.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.feed2.LocalizedString

/**
 * Terms for one organization, whose id is read from the JSON key "customer"; only redirectUrl may
 * be null.
 */
@JsonClass(generateAdapter = true)
data class ApiTermsAndConditions(
    @Json(name = "customer")
    val organizationId: String,
    val description: LocalizedString,
    val redirectUrl: LocalizedString?
)
