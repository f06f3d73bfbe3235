/*
 * Models a page of community files read from JSON, with the list under the key items; each
 * property defaults to null when its key is absent.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ApiCommunityFileListResponse(
    @Json(name = "items")
    val fileList: List<ApiCommunityFile>? = null,
    val cursor: String? = null,
    val more: Boolean? = null,
) : ApiResponse()
