/*
 * Navigation response with a required type string and a nullable list of child nodes.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiNavigationNode
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiNavigationResponse(
  val type: String,
  val children: List<ApiNavigationNode>?
) : ApiResponse()
