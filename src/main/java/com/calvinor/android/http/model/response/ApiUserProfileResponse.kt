package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiUserProfile
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @param userProfile the extracted user profile
 */
@JsonClass(generateAdapter = true)
data class ApiUserProfileResponse(
    @Json(name = "content")
    val userProfile: ApiUserProfile
) : ApiResponse()
