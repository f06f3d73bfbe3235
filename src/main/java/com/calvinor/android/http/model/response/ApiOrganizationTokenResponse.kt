package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiOrganizationToken
import com.squareup.moshi.JsonClass

/**
 * Model containing an organization token.
 */
@JsonClass(generateAdapter = true)
data class ApiOrganizationTokenResponse(
    val organizationToken: ApiOrganizationToken
) : ApiResponse()
