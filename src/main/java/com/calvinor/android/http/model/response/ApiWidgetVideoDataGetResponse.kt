/*
 * Models a video data response with an optional callId, a required contentId and widgetId, and an
 * optional list of ApiWidgetVideoData. FIELDS names the same keys and nests
 * ApiWidgetVideoData.getFields() under "videos".
 */
package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiWidgetVideoData
import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiWidgetVideoDataGetResponse(
    @Json(name = API_CALL_ID) val callId: String? = null,
    @Json(name = API_CONTENT_ID) val contentId: String,
    @Json(name = API_WIDGET_ID) val widgetId: String,
    @Json(name = API_VIDEO) val video: List<ApiWidgetVideoData>? = null
) : ApiResponse() {
    companion object {
        private const val API_CALL_ID = "callId"
        private const val API_CONTENT_ID = "contentId"
        private const val API_WIDGET_ID = "widgetId"
        private const val API_VIDEO = "videos"

        /**
         * Describe the API response fields model.
         */
        val FIELDS: FieldSet = FieldSet.builder()
            .add(API_CALL_ID)
            .add(API_CONTENT_ID)
            .add(API_WIDGET_ID)
            .add(API_VIDEO, ApiWidgetVideoData.getFields())
            .build()
    }
}
