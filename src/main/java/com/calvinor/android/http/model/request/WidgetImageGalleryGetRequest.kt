package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

/** One page of the images of a gallery widget of a content. */
@JsonClass(generateAdapter = true)
data class WidgetImageGalleryGetRequest(
    val contentId: String,
    val widgetId: String,
    val cursor: String?,
    val lang: String,
    val maxResults: Int,
)
