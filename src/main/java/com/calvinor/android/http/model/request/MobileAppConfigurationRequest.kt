package com.calvinor.android.http.model.request

/** Asks an organisation's configuration of the mobile apps with these package names. */
data class MobileAppConfigurationRequest(
    val organizationId: String,
    val packageNames: List<String>,
)
