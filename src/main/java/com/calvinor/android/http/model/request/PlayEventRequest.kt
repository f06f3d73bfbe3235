package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

/** One playback event of a video, sent to the video service's analytics. */
@JsonClass(generateAdapter = true)
data class PlayEventRequest(
    val contentId: String?,
    val codec: String?,
    val sessionId: String?,
    val chunk: Int?,
    val eventType: String?,
    val id: String?,
    val step: Int,
)
