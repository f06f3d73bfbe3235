package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiMobileConfiguration
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Response with an optional list of mobile configurations that defaults to null when the key is
 * absent.
 */
@JsonClass(generateAdapter = true)
data class ApiMobileConfigurationListResponse(
  @Json(name = "items")
  val items: List<ApiMobileConfiguration>? = null
) : ApiResponse()
