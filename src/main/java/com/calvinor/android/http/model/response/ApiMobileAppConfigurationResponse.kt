package com.calvinor.android.http.model.response

/** The mobile apps configured for the user's groups. */
data class ApiMobileAppConfigurationResponse(
    val items: List<ApiMobileAppConfiguration>,
)
