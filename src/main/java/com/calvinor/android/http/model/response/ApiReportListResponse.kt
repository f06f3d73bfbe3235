/*
 * Holds one page of report items, mapped from the JSON key items, together with a cursor and a
 * more flag; all three default to null.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiReportListResponse(
        @param:Json(name = "items")
        val reportList: List<ApiReportItem>? = null,

        val cursor: String? = null,

        val more: Boolean? = null

) : ApiResponse()
