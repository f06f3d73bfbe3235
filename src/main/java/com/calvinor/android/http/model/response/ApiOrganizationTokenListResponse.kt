package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiOrganizationToken
import com.squareup.moshi.JsonClass

/**
 * Model containing a list of organization tokens.
 */
@JsonClass(generateAdapter = true)
data class ApiOrganizationTokenListResponse(
    val organizationTokens: List<ApiOrganizationToken>
) : ApiResponse()
