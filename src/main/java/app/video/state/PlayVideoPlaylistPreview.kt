/*
 * An internal playlist preview that has a single thumbnail rather than a list.
 */
package app.video.state

import app.util3.LocalizedString

internal data class PlayVideoPlaylistPreview(
    val id: String,
    val description: LocalizedString?,
    val thumbnail: PlayVideoThumbnail,
    val title: LocalizedString,
    val duration: Int,
)
