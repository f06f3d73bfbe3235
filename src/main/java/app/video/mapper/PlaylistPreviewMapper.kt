/*
 * Turns one video of a playlist into its preview row. Text fields are wrapped as ResourceOrString,
 * and the selection, indicator and tap callback pass through unchanged.
 */
package app.video.mapper

import app.core.fn.ActionCallback
import app.datetime.DurationFormatter
import app.text.ResourceOrString
import app.video.state.PlayVideo
import app.video.ui.UiVideoIndicator
import app.video.ui.UiVideoPlaylistPreview
import java.util.concurrent.TimeUnit

/** A playlist's video as a row of the details screen: its first thumbnail, title, duration and mark. */
object PlaylistPreviewMapper {
    /**
     * With no thumbnails, thumbnailUrl becomes an empty string. A missing description stays null.
     * The duration is read as seconds, so a value of 125 is formatted as 125 seconds.
     */
    fun map(
        video: PlayVideo,
        durationFormatter: DurationFormatter,
        isSelected: Boolean,
        indicator: UiVideoIndicator,
        action: ActionCallback,
    ) = UiVideoPlaylistPreview(
        videoId = video.id,
        description = video.description?.value?.let { ResourceOrString.ofText(it) },
        thumbnailUrl = video.thumbnails.firstOrNull()?.url.orEmpty(),
        title = ResourceOrString.ofText(video.title.value),
        duration = ResourceOrString.ofText(durationFormatter.formatDuration(video.duration.toLong(), TimeUnit.SECONDS)),
        indicator = indicator,
        isSelected = isSelected,
        action = action,
    )
}
