/*
 * Holds one page of a user list response: the JSON keys nextCursor, more and items map to cursor,
 * hasMore and userList, and every field may be absent.
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiUserSimple
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiUserSimpleListResponse(
    @Json(name = "callId")
    val callId: String? = null,
    @Json(name = "nextCursor")
    val cursor: String? = null,
    @Json(name = "more")
    val hasMore: Boolean? = null,
    @Json(name = "items")
    val userList: List<ApiUserSimple>? = null
) : ApiResponse()
