package com.calvinor.android.http.model

import com.squareup.moshi.JsonClass

/** The search result that was opened. */
@JsonClass(generateAdapter = true)
data class ApiCustomDataOpenItem(
    val contentId: String?,
    val contentTitle: String?,
    val contentUrl: String?,
)
