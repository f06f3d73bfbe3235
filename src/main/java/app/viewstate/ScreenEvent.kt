package app.viewstate

import app.destination.Destination

/**
 * What the enrollment item details screen shows: the details themselves, its end, or a one-shot
 * opening of the item's resource, which the screen reports as handled once it has started it.
 */
sealed class ScreenEvent {
    data class Details(val screenState: ScreenState) : ScreenEvent()

    data class Finished(val fromUp: Boolean) : ScreenEvent()

    data class OpenContent(val contentId: String) : ScreenEvent()

    data class OpenCommunity(val communityId: String) : ScreenEvent()

    data class OpenVideo(val videoId: String) : ScreenEvent()

    data class OpenVideoPlaylist(val playlistId: String) : ScreenEvent()

    data class OpenWebLink(
        val resourceId: String?,
        val webLink: Destination?,
        val url: String,
        val organizationId: String?,
    ) : ScreenEvent()
}
