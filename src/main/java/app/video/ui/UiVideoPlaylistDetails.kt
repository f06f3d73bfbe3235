/*
 * Holds a playlist's date and description, either of which may be null.
 */
package app.video.ui

import app.text.ResourceOrString

data class UiVideoPlaylistDetails(
    val date: ResourceOrString?,
    val description: ResourceOrString?,
)
