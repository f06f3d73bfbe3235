/*
 * Holds the full state of one playable video as an immutable value, with its publication status,
 * asset state, thumbnails and chapter list as nested types; the types carry data only.
 */
package app.video.state

import app.time.Timestamp
import app.util3.LocalizedString
import user.UserSimple

data class PlayVideo(
    val id: String,
    val organizationId: String,
    val analyticsUrl: String,
    val manifestDynamicUrl: String,
    val author: UserSimple?,
    val assetState: AssetState,
    val createDate: Timestamp,
    val description: LocalizedString?,
    val siteId: String,
    val status: VideoStatus,
    val thumbnails: List<PlayVideoThumbnail>,
    val title: LocalizedString,
    val updateDate: Timestamp,
    val viewCount: Int,
    val chapters: List<Chapter>,
    val duration: Int,
) {
    enum class VideoStatus {
        ARCHIVED,
        DELETED,
        DRAFT,
        PUBLISHED,
        UNPUBLISHED
    }

    enum class AssetState {
        ENCODING, READY, ERROR,
    }

    /**
     * A chapter pairs a title with its start position on the video timeline.
     */
    data class Chapter(
        val positionMs: Long,
        val title: LocalizedString,
    )
}
