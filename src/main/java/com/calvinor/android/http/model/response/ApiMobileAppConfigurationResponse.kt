package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonClass

/** The mobile apps configured for the user's groups. */
@JsonClass(generateAdapter = true)
data class ApiMobileAppConfigurationResponse(
    val items: List<ApiMobileAppConfiguration>,
)
