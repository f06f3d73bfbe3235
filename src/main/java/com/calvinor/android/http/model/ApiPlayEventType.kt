package com.calvinor.android.http.model

import androidx.annotation.Keep
import com.squareup.moshi.Json

/**
 * Keep preserves the constant names under shrinking, since Moshi maps them reflectively.
 */
@Keep
enum class ApiPlayEventType {
    @Json(name = "start")
    START,

    @Json(name = "view")
    VIEW,

    /** When the video is paused **/
    @Json(name = "pause")
    PAUSE,

    /** When the video is resumed after a pause **/
    @Json(name = "play")
    PLAY,

    @Json(name = "ready")
    READY,

    @Json(name = "seek")
    SEEK,

    @Json(name = "complete")
    COMPLETE
}
