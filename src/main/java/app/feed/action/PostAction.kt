/*
 * Defines the complete set of events for the post screen as one sealed hierarchy under the store's
 * Action type. Events without data are singletons, and events that carry ids, flags or domain
 * values are data classes. The hierarchy is sealed, so a `when` that must be exhaustive over
 * PostAction stops compiling until it covers any subclass added here. Data class actions compare
 * by their fields, so two actions with equal payloads are equal.
 */
package app.feed.action

import app.store3.Action

import app.content13.Space
import app.content13.Tag
import app.documents3.LocalizedDocument
import app.reaction.Reaction
import app.util3.ErrorMessage
import community.post.PinState
import feed.state.ResourceItem
import feedback.vote.VoteType
import java.util.Locale

sealed class PostAction : Action {

    object Idle : PostAction()

    /**
     * Init is a data object, so its toString prints just its name. Plain objects such as Back
     * print the class name plus a hash. Either way, each is a single instance and compares by
     * identity.
     */
    data object Init : PostAction()
    object Back : PostAction()

    object Retry : PostAction()

    /**
     * Pull to refresh: the post and its comments are loaded again.
     */
    object Refresh : PostAction()

    /**
     * The lifecycle and visibility events from here to Stopped carry no payload, so a `when`
     * branch can match them by `is` or by equality.
     */
    object Dismiss : PostAction()
    object Closed : PostAction()
    object Opened : PostAction()
    object Expanded : PostAction()
    object Collapsed : PostAction()
    object Shown : PostAction()
    object Hidden : PostAction()
    object Paused : PostAction()
    object Resumed : PostAction()
    object Started : PostAction()
    object Stopped : PostAction()

    // DATA
    object Loaded : PostAction()
    object Saved : PostAction()


    /**
     * RequestLoad and RequestClose are payload-free, unlike the other Request actions, which all
     * carry ids or values.
     */
    object RequestLoad : PostAction()
    object RequestClose : PostAction()

    // ACTION
    data class OnError(val errorMessage: String) : PostAction()
    /**
     * Holds a typed ErrorMessage, whereas OnError above carries only a raw String.
     */
    data class OnErrorHandled(val errorMessage: ErrorMessage) : PostAction()
    /**
     * Names the comment whose like failed. The post-level like has no counterpart in this class.
     */
    data class OnLikeErrorHandled(val commentId: String) : PostAction()
    data class OnUserTapped(
        val userId: String
    ) : PostAction()

    data class OnSharePostTapped(
        val postId: String
    ) : PostAction()

    data class OnSharePostWithCommunityTapped(
        val postId: String
    ) : PostAction()

    data class OnSharedCommunitiesDisplayed(
        val postId: String
    ) : PostAction()

    data class OnCommunityTapped(
        val communityId: String
    ) : PostAction()

    data class OnDetailsDisplayed(
        val communityId: String,
        val postId: String
    ) : PostAction()

    data class OnPostImageTapped(
        val postId: String,
        val imageUrl: String
    ) : PostAction()

    data class OnPlayVideoTapped(
        val videoId: String
    ) : PostAction()

    /**
     * sharedCommunities is star-projected, so its elements read only as Any? and need a cast.
     * Equality still compares the list contents.
     */
    data class OnAddCommentTapped(
        val postId: String,
        val communityId: String,
        val hasSecuredCommunity: Boolean,
        val instanceId: String,
        val sharedCommunities: List<*>
    ) : PostAction()

    data class OnCommentImageTapped(
        val commentId: String,
        val image: app.documents3.LocalizedDocument.FileDocument

    ) : PostAction()

    data class OnEditCommentTapped(
        val commentId: String,
        val space: Space
    ) : PostAction()

    data class OnEditPostTapped(
        val postId: String,
        val communityId: String

    ) : PostAction()

    data class OnPostTagClickedTapped(
        val tag: Tag
    ) : PostAction()

    /**
     * The reported entity is passed as a ResourceItem, not as a bare id string.
     */
    data class OnReportPostTapped(
        val entityIdentifier: ResourceItem
    ) : PostAction()

    // FEED POST ITEM
    data class OnCommentMoreClicked(
        val commentId: String
    ) : PostAction()

    data class OnCommentInfoLikeClicked(
        val commentId: String
    ) : PostAction()

    data object OnPostMoreClicked : PostAction()

    data class OnInfoLikeClicked(
        val postId: String
    ) : PostAction()

    // REQUESTS
    data class RequestTranslateComment(
        val commentId: String
    ) : PostAction()

    /**
     * Carries only a Locale and no post id, while RequestTranslateComment carries the comment id.
     */
    data class RequestTranslatePost(
        val locale: Locale
    ) : PostAction()

    data object OnClearTranslation : PostAction()
    data object OnShowOriginalPost : PostAction()

    data class OnShowOriginalTranslationComment(
        val commentId: String
    ) : PostAction()

    data class RequestCopyPost(
        val postId: String,
        val postUrl: String
    ) : PostAction()

    data class RequestDeletePost(
        val postId: String
    ) : PostAction()

    data object RequestDeletePostMenu : PostAction()

    data class RequestHideComment(
        val commentId: String
    ) : PostAction()

    data class RequestMarkAsRelevantComment(
        val commentId: String
    ) : PostAction()

    /**
     * This action and RequestEmojiReactionToPost have the same shape and differ only in the id
     * they target.
     */
    data class RequestEmojiReactionComment(
        val commentId: String,
        val reaction: Reaction,
        val forceAdd: Boolean
    ) : PostAction()

    data class RequestEmojiReactionToPost(
        val postId: String,
        val reaction: Reaction,
        val forceAdd: Boolean
    ) : PostAction()

    /**
     * url is declared open and overridden in each subclass, so `url` can be read on any
     * CommentOrPostLink without narrowing. Both subclasses are data classes, so url takes part in
     * their equality.
     */
    sealed class CommentOrPostLink(open val url: String) : PostAction() {

        data class Comment(
            override val url: String,
            val commentId: String
        ) : CommentOrPostLink(url)

        data class Post(
            override val url: String
        ) : CommentOrPostLink(url)
    }

    /**
     * The comment like is a Boolean toggle, while RequestLikePost below takes a VoteType and also
     * needs the community id.
     */
    data class RequestLikeComment(
        val commentId: String,
        val isChecked: Boolean
    ) : PostAction()

    data class RequestLikePost(
        val communityId: String,
        val postId: String,
        val newLikeState: VoteType
    ) : PostAction()

    /**
     * Carries the target PinState as a value instead of a toggle.
     */
    data class RequestPinPost(
        val postId: String,
        val communityId: String,
        val newPinState: PinState
    ) : PostAction()

    // MENU ACTION SHEET

    data class MenuPostMoreDismissed(
        val canceled: Boolean
    ) : PostAction()

    /**
     * Every menu-dismissal action carries only the canceled flag and never a chosen item.
     */
    data class MenuSocialMoreDismissed(
        val canceled: Boolean
    ) : PostAction()

    data class MenuShareDismissed(
        val canceled: Boolean
    ) : PostAction()

    data class MenuCommentMoreDismissed(
        val canceled: Boolean
    ) : PostAction()

    /**
     * Reset is a plain object with no payload, so matching on it cannot tell apart where it came
     * from.
     */
    object Reset : PostAction()


    // SHARED COMMUNITIES

    data object OnSharedCommunitiesTapped : PostAction()
    /**
     * CommunitiesClosed has no payload, unlike OnSharedCommunitiesDisplayed and
     * OnSharedCommunities, which name a post.
     */
    object CommunitiesClosed : PostAction()

    // REACTION

    data object OnSocialMoreClicked : PostAction()

    /**
     * Carries a share count as an Int, where OnAddCommentTapped passes the full shared-communities
     * list.
     */
    data class OnReplyClicked(
        val commentId: String,
        val postId: String,
        val communityId: String,
        val hasSecuredCommunity: Boolean,
        val instanceId: String,
        val communitiesShareCount: Int
    ) : PostAction()

    data class OnInfoLikeDismiss(
        val canceled: Boolean,
    ) : PostAction()

    // Sheet

    object ShareSheetClosed : PostAction()

    /**
     * Unpinned is separate from RequestPinPost and carries no post or community id.
     */
    object Unpinned : PostAction()

    data object DeletePostMenuDismissed : PostAction()

    // NAVIGATION: the screen that the navigation level asked for has been opened.

    data object OnPostReported : PostAction()
    data object OnCommentReported : PostAction()
    data object OnSpaceOpened : PostAction()
    data object OnCommentAdded : PostAction()
    data object OnReplyAdded : PostAction()
    data object OnCommentEdited : PostAction()
    data object OnCommunityListOpened : PostAction()
    /**
     * This is the only navigation confirmation with a payload, the post id.
     * OnSharedCommunitiesDisplayed and OnSharedCommunitiesTapped are different actions.
     */
    data class OnSharedCommunities(val postId: String) : PostAction()
    data object OnShared : PostAction()
    data object OnSearchOpened : PostAction()
    data object OnVideoOpened : PostAction()
    data object OnImageGalleryOpened : PostAction()
    data object OnReactionsOpened : PostAction()
    data object OnPostEdited : PostAction()
    /**
     * Last of the payload-free navigation confirmations, so each one compares equal only to
     * itself.
     */
    data object OnWebLinkOpened : PostAction()
}
