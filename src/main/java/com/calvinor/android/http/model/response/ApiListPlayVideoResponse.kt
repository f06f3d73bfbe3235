/*
 * One page of ApiPlayVideo items, a more flag and nullable cursor, parsed by Moshi's generated
 * adapter.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiPlayVideo
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiListPlayVideoResponse(
    val items: List<ApiPlayVideo>,
    val more: Boolean,
    val cursor: String?
)
