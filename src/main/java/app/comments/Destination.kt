/*
 * Defines a closed set of navigation and action targets for the comments feature, each subtype
 * carrying only the values needed to act on it. Because the base class is sealed, a `when`
 * expression over a Destination must cover every subtype, so adding one forces each such `when` to
 * be updated. Plain objects stand for targets without arguments, and data classes compare by their
 * fields.
 */
package app.comments

import android.net.Uri
import app.chat.model.PostIdentifier
import app.community.select.CommunityRef
import app.content5.ContentIdentifier
import feed.state.ResourceItem
import app.feed2.RemoteFileInfo
import app.video.state.PlaylistOrVideo
import user.UserSimple

internal sealed class Destination {

    data class Post(
        val postId: PostIdentifier
    ) : Destination()

    data class SaveComment(
        val contentId: String,
        val commentId: String?,
        val instanceId: String,
        val parentCommentId: String?,
        val replyCommentAuthor: UserSimple?,
    ) : Destination()

    data class UserProfile(val userId: String, val organizationId: String?) : Destination()

    /**
     * The first field uses a different Destination type, which is fully qualified because it
     * shares its simple name with this sealed class.
     */
    data class WebLink(
        val platformWebLink: app.destination.Destination?,
        val url: String,
        val organizationId: String
    ) : Destination()

    data class ShareContent(
        val contentId: String,
        val socialNetworkId: String,
    ) : Destination()

    /**
     * Holds a whole ResourceItem rather than a string id.
     */
    data class Report(val commentId: ResourceItem) : Destination()

    data class OpenWeb(val url: String) : Destination()

    object Close : Destination()

    data class OpenFile(val downloadUri: Uri?, val remoteFileInfo: RemoteFileInfo) : Destination()

    data class OpenConnectorAuth(val connectorId: String, val url: String) : Destination()

    data class OpenStore(val uri: Uri) : Destination()

    data class Community(val communityId: CommunityRef) : Destination()

    object Refresh : Destination()

    object Back : Destination()

    data class Image(val imageUrls: List<String>, val position: Int) : Destination()

    data class Video(val videoId: PlaylistOrVideo) : Destination()

    /**
     * Unlike Close, Refresh and Back, this is a data object, so its toString prints just the name.
     */
    data object ValdeNor : Destination()

    data class Finished(val fromUp: Boolean) : Destination()

    data class Details(val screenState: ScreenState) : Destination()

    data class Content(val contentId: ContentIdentifier) : Destination()

    data class File(val fileUrl: String) : Destination()

    /**
     * This nested sealed level lets a `when` match OpenLink as a whole, or either of its two
     * subtypes separately.
     */
    sealed class OpenLink : Destination() {
        data class OpenExternalLink(val url: String) : OpenLink()

        data class OpenValidation(val url: String) : OpenLink()
    }
}
