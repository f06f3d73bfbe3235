/*
 * Holds one playlist row for a video; description and duration are private, so outside code cannot
 * read them, but equals still uses them.
 */
package app.video.ui

import app.core.fn.ActionCallback
import app.text.ResourceOrString

data class UiVideoPlaylistPreview(
    val videoId: String,
    private val description: ResourceOrString?,
    val thumbnailUrl: String,
    val title: ResourceOrString,
    private val duration: ResourceOrString,
    val indicator: UiVideoIndicator,
    val isSelected: Boolean,
    val action: ActionCallback
)
