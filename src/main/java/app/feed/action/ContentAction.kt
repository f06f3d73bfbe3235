/*
 * Defines a closed set of feed actions, each a value holding only the identifiers and counts that
 * one kind of interaction needs. Because the class is sealed, an exhaustive when over
 * ContentAction must handle every subclass, so adding one forces each such when to be updated.
 */
package app.feed.action

import app.content13.Tag
import app.destination.Destination
import app.reaction.ContentKey
import app.reaction.ReactionCounts
import feed.state.ResourceItem
import user.UserSimple

sealed class ContentAction
{
    data object Idle : ContentAction()

    data class Community(val communityId: String) : ContentAction()
    data class User(val userId: String) : ContentAction()

    // Empty and Closed are plain objects rather than data objects, so their toString includes a
    // hash instead of just the name; equality still holds because each is a single instance.
    object Empty : ContentAction()

    data class OpenPlayVideo(val videoId: String) : ContentAction()
    data class OpenEmojiReaction(val resource: ContentKey, val reactionCounts: ReactionCounts) : ContentAction()

    data class EditPost(val postId: String, val communityId: String) : ContentAction()
    data class ChooseCommunity(val postId: String) : ContentAction()

    // parentCommentId is nullable here, while AddReply requires a parent id.
    data class OpenSaveComment(val commentId: String, val parentCommentId: String?, val postId: String, val communityId: String, val hasSecuredCommunity: Boolean, val instanceId: String, val communitiesShareCount: Int) : ContentAction()
    data class AddComment(val postId: String, val communityId: String, val hasSecuredCommunity: Boolean, val instanceId: String, val communitiesShareCount: Int) : ContentAction()
    data class AddReply(val parentCommentId: String, val replyCommentAuthor: UserSimple?, val postId: String, val communityId: String, val hasSecuredCommunity: Boolean, val instanceId: String, val communitiesShareCount: Int) : ContentAction()

    data class PostImageGallery(val postId: String, val imageUrl: String) : ContentAction()
    data class CommentImageGallery(val imageUrls: List<String>, val position: Int) : ContentAction()


    data class OpenReport(val entityIdentifier: ResourceItem) : ContentAction()

    data class SharedCommunities(val postId: String) : ContentAction()

    data class Search(val tag: Tag) : ContentAction()

    // The destination may be null, so consumers must cope with having only the raw url.
    data class OpenWebLink(val calviNorWebLink: Destination?, val url: String) : ContentAction()

    object Closed : ContentAction()

}
