/*
 * Groups the organization, user and package identifiers for a mobile-configuration lookup.
 */
package com.calvinor.android.http.model.request

data class MobileConfigurationRequest(
    val organizationId: String,
    val userId: String,
    val packageName: String
)
