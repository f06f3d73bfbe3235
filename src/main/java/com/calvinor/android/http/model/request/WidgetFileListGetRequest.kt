package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

/** One page of the files of a widget of a content. */
@JsonClass(generateAdapter = true)
data class WidgetFileListGetRequest(
    val contentId: String,
    val widgetId: String,
    val cursor: String?,
    val lang: String,
    val maxResults: Int,
)
