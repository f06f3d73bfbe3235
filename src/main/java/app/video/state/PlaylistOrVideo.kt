/*
 * Names either a single video or a playlist, each optionally tied to a community, as Parcelable
 * values built by Parcelize.
 */
package app.video.state

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class PlaylistOrVideo : Parcelable {
    /**
     * Nullable here only for Playlist, where it defaults to null; Video narrows it to a non-null
     * String.
     */
    abstract val videoId: String?
    abstract val communityId: String?

    @Parcelize
    data class Video(
        override val communityId: String? = null,
        override val videoId: String,
    ) : PlaylistOrVideo()

    @Parcelize
    data class Playlist(
        override val communityId: String? = null,
        val playlistId: String,
        override val videoId: String? = null,
    ) : PlaylistOrVideo()
}
