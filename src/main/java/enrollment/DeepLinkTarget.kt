/*
 * Lists the places a details deep link can point to, as a closed set of details events. Each case
 * is a data class, so equality follows its fields.
 */
package enrollment

import app.destination.Destination

sealed class DeepLinkTarget: EnrollmentItemDetailsEvent {
    data class Content(val contentId: String) : DeepLinkTarget()
    data class Community(val communityId: String) : DeepLinkTarget()
    data class VideoPlaylist(val playlistId: String) : DeepLinkTarget()
    /**
     * Only url is required here; resourceId and acmeWebLink may be null.
     */
    data class WebLink(val resourceId: String?, val acmeWebLink: Destination?, val url: String) :
        DeepLinkTarget()
}
