/*
 * Bundles a playlist's header, optional details and its preview rows.
 */
package app.video.ui

data class UiVideoPlaylist(
    val header: UiVideoPlaylistHeader,
    val details: UiVideoPlaylistDetails?,
    val items: List<UiVideoPlaylistPreview>
)
