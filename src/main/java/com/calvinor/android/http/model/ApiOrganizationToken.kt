package com.calvinor.android.http.model

import com.squareup.moshi.JsonClass

/**
 * The tokens of one organization that a sign-in gives: the access token, the refresh token and the
 * cell URL that the organization's calls go to.
 */
@JsonClass(generateAdapter = true)
data class ApiOrganizationToken(
    val cellUrl: String,
    val defaultWebUrl: String?,
    val legacyWebUrl: String?,
    val organizationId: String,
    val organizationName: String?,
    val organizationSlug: String?,
    val refreshToken: String,
    val token: String
)
