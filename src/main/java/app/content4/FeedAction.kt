/*
 * Represents each action a feed can request as one value of a closed set of types, so code that
 * handles them can use an exhaustive when over FeedAction. Each subtype carries only the ids and
 * data that its action needs, and the data classes compare equal when their fields match.
 */
package app.content4

import android.net.Uri
import app.content13.Tag
import app.destination.Destination
import app.feed2.RemoteFileInfo
import app.post.ui.UiAlertDialog
import app.reaction.ContentKey
import app.reaction.ReactionCounts
import app.text.ResourceOrString
import feed.state.ResourceItem
import user.UserSimple

sealed class FeedAction {
    /**
     * A data object has a single instance and no fields, unlike the data classes below.
     */
    data object Idle : FeedAction()

    data class Community(val communityId: String) : FeedAction()

    data class User(val userId: String, val organizationId: String) : FeedAction()

    data class Search(val tag: Tag) : FeedAction() {
        companion object {
            @JvmField
            val FLAGS = Tag.FLAGS
        }
    }

    data class AddComment(
        val postId: String,
        val communityId: String,
        val hasSecuredCommunity: Boolean,
        val instanceId: String,
        val communitiesShareCount: Int
    ) : FeedAction()

    /**
     * Carries the same post, community and sharing fields as AddComment, plus the parent comment
     * id and the replied-to author, which may be null.
     */
    data class AddReply(
        val parentCommentId: String,
        val replyCommentAuthor: UserSimple?,
        val postId: String,
        val communityId: String,
        val hasSecuredCommunity: Boolean,
        val instanceId: String,
        val communitiesShareCount: Int
    ) : FeedAction()

    data class ChooseCommunity(val postId: String) : FeedAction()

    data class EditPost(
        val postId: String,
        val communityId: String
    ) : FeedAction()

    /**
     * parentCommentId may be null here, while AddReply requires it.
     */
    data class EditComment(
        val commentId: String,
        val parentCommentId: String?,
        val postId: String,
        val communityId: String,
        val hasSecuredCommunity: Boolean,
        val instanceId: String,
        val communitiesShareCount: Int
    ) : FeedAction()

    /**
     * internalWebLink may be null, but url is non-null in every instance.
     */
    data class WebLink(
        val internalWebLink: Destination?,
        val url: String,
        val organizationId: String
    ) : FeedAction()

    data class ImageGallery(
        val imagePosition: Int,
        val imageUrls: List<String>
    ) : FeedAction()

    /**
     * downloadUri may be null, while remoteFileInfo must always be supplied.
     */
    data class OpenFile(
        val downloadUri: Uri?,
        val remoteFileInfo: RemoteFileInfo
    ) : FeedAction()

    data class OpenReaction(
        val resource: ContentKey,
        val reactionCounts: ReactionCounts
    ) : FeedAction() {
        companion object {
            /**
             * FLAGS is the bitwise OR of the two constants, so it has every bit that is set in
             * either one.
             */
            @JvmField
            val FLAGS = ReactionCounts.MAX_SIZE or ContentKey.NONE
        }
    }

    data class OpenPlayVideo(
        val videoId: String,
        val communityId: String
    ) : FeedAction()

    data class NativeSharer(
        val sharedText: String,
        val previewText: String
    ) : FeedAction()

    data class Report(val entityIdentifier: ResourceItem) : FeedAction()

    data class OpenStore(val alert: UiAlertDialog) : FeedAction() {
        companion object {
            @JvmField
            val FLAGS = ResourceOrString.DEFAULT_FORMAT_ARG_COUNT or
                    ResourceOrString.DEFAULT_FORMAT_ARG_COUNT or
                    ResourceOrString.DEFAULT_FORMAT_ARG_COUNT or
                    ResourceOrString.DEFAULT_FORMAT_ARG_COUNT
        }
    }

    /**
     * Holds only the community and post ids, with no share count.
     */
    data class SharedCommunities(val communityId: String, val postId: String) : FeedAction()
}
