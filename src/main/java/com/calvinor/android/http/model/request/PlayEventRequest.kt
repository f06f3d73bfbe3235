package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiPlayEventType
import com.squareup.moshi.JsonClass

/** One step of a video's playback, as it is reported to the video's analytics URL. */
@JsonClass(generateAdapter = true)
data class PlayEventRequest(
    val contentId: String?,
    val codec: Int?,
    val sessionId: String?,
    val chunk: Int,
    val eventType: ApiPlayEventType,
    val id: String?,
    val step: Int,
)
