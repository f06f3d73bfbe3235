package app.video.mapper

import app.video.state.PlayVideoPlaylistInfo
import app.video.state.PlayVideoPlaylistPreview
import com.calvinor.android.http.model.ApiPlayVideoPlaylistPreview
import com.calvinor.android.http.model.response.ApiPlayVideoPlaylistInfo
import mapping.toDomain

/**
 * The id comes from the caller, not from the response; a missing videosCount or duration makes the
 * result null.
 */
fun ApiPlayVideoPlaylistInfo.toPlaylist(playlistId: String): PlayVideoPlaylistInfo? {
    // We return null here as those values must be set to a non null value.
    val videosCount = this.videosCount ?: return null
    val duration = this.duration ?: return null

    return PlayVideoPlaylistInfo(
        id = playlistId,
        description = description?.toDomain(),
        title = title.toDomain(),
        videosCount = videosCount,
        duration = duration,
        updatedDate = updatedAt,
        createdDate = createdAt,
    )
}

/**
 * Never returns null; description is the only field that may be absent in the result.
 */
internal fun ApiPlayVideoPlaylistPreview.toPreview(): PlayVideoPlaylistPreview {
    return PlayVideoPlaylistPreview(
        id = this.id,
        description = this.description?.toDomain(),
        thumbnail = this.thumbnail.toDomain(),
        title = this.title.toDomain(),
        duration = this.duration,
    )
}
