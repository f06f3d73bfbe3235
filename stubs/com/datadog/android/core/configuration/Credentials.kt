package com.datadog.android.core.configuration

/**
 * Stand-in for the Datadog Android SDK's credentials (see com.datadog.android.Datadog).
 */
data class Credentials(
    val clientToken: String,
    val envName: String,
    val variant: String,
    val rumApplicationId: String?
)
