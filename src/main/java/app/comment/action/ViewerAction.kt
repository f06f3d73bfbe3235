/*
 * Viewer-side intents such as closing, going back, opening links, images, profiles and reports,
 * saving comments and sharing. Unlike the like, share and translation results, these are not store
 * Actions. A when over the sealed type stays exhaustive at the level of its direct members. The
 * abstract groups have protected constructors, so only their subclasses can be created, and those
 * subclasses carry the concrete payload.
 */
package app.comment.action

import app.chat.model.PostIdentifier
import app.community.select.CommunityRef
import app.content5.ContentIdentifier
import app.core.fn.Next
import app.destination.Destination
import app.video.state.PlaylistOrVideo
import feed.state.ResourceItem
import user.UserSimple

sealed class ViewerAction {
    object Close : ViewerAction()
    object Back : ViewerAction()
    data class Finished(val fromUp: Boolean) : ViewerAction()

    abstract class Navigation protected constructor() : ViewerAction() {
        abstract val content: CommunityRef
    }

    abstract class ContentReference protected constructor() : ViewerAction() {
        abstract val contentId: String
        abstract val socialNetworkId: String
    }

    abstract class Selection protected constructor() : ViewerAction() {
        abstract val selection: ContentIdentifier
    }

    /**
     * A link is either an internal destination with its url or a web url with a ToggleAction
     * validation state.
     */
    sealed class OpenLink : ViewerAction() {
        data class Internal(
            val calviNorWebLink: Destination,
            val url: String,
        ) : OpenLink()

        data class Web(
            val url: String,
            val validationState: ToggleAction,
        ) : OpenLink()
    }

    abstract class Preview protected constructor() : ViewerAction() {
        abstract val preview: Next<Any>
    }

    abstract class Label protected constructor() : ViewerAction() {
        abstract val label: String
    }

    /**
     * position indexes into imageUrls, but nothing here checks it against the list size.
     */
    data class OpenImages(
        val imageUrls: List<String>,
        val position: Int,
    ) : ViewerAction()

    data class OpenOnWeb(val url: String) : ViewerAction()
    data object OpenValdeNor : ViewerAction()

    abstract class Share protected constructor() : ViewerAction() {
        abstract val share: PostIdentifier
    }

    data class OpenReport(val entityId: ResourceItem) : ViewerAction()

    /**
     * commentId, parentCommentId and replyCommentAuthor are nullable, so only contentId and
     * instanceId are always supplied.
     */
    data class OpenSaveComment(
        val contentId: String,
        val commentId: String?,
        val instanceId: String,
        val parentCommentId: String?,
        val replyCommentAuthor: UserSimple?,
    ) : ViewerAction()

    data class OpenShareSAContent(
        val contentId: String,
        val socialNetworkId: String,
    ) : ViewerAction()

    data class OpenUserProfile(
        val userId: String,
        val organizationId: String?,
    ) : ViewerAction()

    abstract class Attachment2 protected constructor() : ViewerAction() {
        abstract val attachment: PlaylistOrVideo
    }

    /**
     * Unlike OpenLink.Internal, the destination here may be null, and an optional commentId is
     * carried along.
     */
    data class OpenWebLink(
        val calviNorWebLink: Destination?,
        val url: String,
        val commentId: String?,
    ) : ViewerAction()
}
