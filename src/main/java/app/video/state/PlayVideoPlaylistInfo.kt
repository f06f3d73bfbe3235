/*
 * Holds a playlist summary; unlike PlayVideo, both of its dates are nullable.
 */
package app.video.state

import app.time.Timestamp
import app.util3.LocalizedString

data class PlayVideoPlaylistInfo(
    val id: String,
    val description: LocalizedString?,
    val title: LocalizedString,
    val videosCount: Int,
    val duration: Long,
    val updatedDate: Timestamp?,
    val createdDate: Timestamp?,
)
