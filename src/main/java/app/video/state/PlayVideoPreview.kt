/*
 * Holds a lighter listing form of a video, reusing PlayVideo's status enum, and can pick a
 * thumbnail URL for a target width.
 */
package app.video.state

import app.time.Timestamp
import app.util3.LocalizedString
import user.UserSimple
import kotlin.math.abs

/**
 * In closestThumbnailUrl, a missing width counts as 0, a later thumbnail wins ties, and an empty
 * list gives an empty string; for widths 320, 640 and 1280 with a request of 700, it picks 640.
 */
data class PlayVideoPreview(
    val id: String,
    val organizationId: String?,
    val author: UserSimple?,
    val createDate: Timestamp,
    val description: LocalizedString?,
    val siteId: String,
    val status: PlayVideo.VideoStatus,
    val thumbnails: List<PlayVideoThumbnail>,
    val title: LocalizedString,
    val updateDate: Timestamp,
    val viewCount: Int,
    val duration: Int,
) {
    // Url of the thumbnail whose width is closest to the requested one.
    fun closestThumbnailUrl(width: Int): String =
        thumbnails.reduceOrNull { acc, item ->
            if (abs((item.width ?: 0) - width) > abs((acc.width ?: 0) - width)) acc else item
        }?.url ?: ""
}
