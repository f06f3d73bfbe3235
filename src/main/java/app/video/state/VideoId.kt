package app.video.state

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * ID associated with a video
 */
sealed class VideoId : Parcelable {
    /**
     * Id of the video
     */
    @Parcelize
    data class ById(val id: String) : VideoId()

    /**
     * Slug of the video
     */
    @Parcelize
    data class BySlug(val slug: String) : VideoId()
}
