/*
 * The sealed hierarchy models feed screen events as immutable values, and every subtype is also a
 * FeedAction. Each subtype carries only the ids or data that event needs. Nested sealed groups let
 * a when expression match a whole category, such as video, event or article, and still check that
 * every case is covered. The four react-click subtypes also implement ReactionAction, which
 * exposes their reaction and force-add flag through one interface.
 */
package app.action

import app.content13.AttachmentId
import app.content13.ArticleRef
import app.content13.ContentId
import app.content13.ContentParent
import app.content13.Media
import app.content13.SiteId
import app.content13.VideoId
import app.model.enums.UserInfo
import app.reaction.Reaction
import analytics3.AnalyticsScreen
import solrobex.ActionType

sealed class Action : FeedAction {
    data class Init(val type: ActionType, val analyticsData: AnalyticsScreen) : Action()

    data class OnImageClicked(val images: List<Media>, val position: Int) : Action()

    data class OnWebLinkClicked(val url: String) : Action()

    data class OnTagClicked(val tag: String) : Action()

    /**
     * forceAdd is private and readable only through isForceAdd from ReactionAction. As a data
     * class constructor property it still counts in equals, hashCode and toString, so two clicks
     * that differ only in this flag are not equal.
     */
    data class OnPageReactClicked(
        val pageId: ContentId.PageId,
        override val reaction: Reaction,
        private val forceAdd: Boolean
    ) : Action(), ReactionAction {
        override val isForceAdd: Boolean get() = forceAdd
    }

    data class OnPostReactClicked(
        val postId: ContentId.PostId,
        override val reaction: Reaction,
        private val forceAdd: Boolean
    ) : Action(), ReactionAction {
        override val isForceAdd: Boolean get() = forceAdd
    }

    data class OnEventReactClicked(
        val eventId: ContentId.EventId,
        override val reaction: Reaction,
        private val forceAdd: Boolean
    ) : Action(), ReactionAction {
        override val isForceAdd: Boolean get() = forceAdd
    }

    data class OnEventLikeClicked(val eventId: ContentId.EventId) : Action()

    data class OnArticleReactClicked(
        val articleId: ContentId.ArticleId,
        override val reaction: Reaction,
        private val forceAdd: Boolean
    ) : Action(), ReactionAction {
        override val isForceAdd: Boolean get() = forceAdd
    }

    data class OnPostClicked(val postId: ContentId.PostId, val parent: ContentParent) : Action()

    data class OnPostLikeClicked(val postId: ContentId.PostId, val isLiked: Boolean) : Action()

    data class OnArticleLikeClicked(val articleId: ContentId.ArticleId) : Action()

    /**
     * The list is typed as the base ContentId, so ids of different content kinds can appear
     * together in one change.
     */
    data class OnVisibleItemListChange(val visibleItemIdList: List<ContentId>) : Action()

    /**
     * likeCount is private and has no accessor here, yet it still takes part in the generated
     * equals, hashCode and toString.
     */
    data class OnContentLikeClicked(
        val contentId: ContentId.PageId,
        val isLiked: Boolean,
        private val likeCount: Int
    ) : Action()

    data class OnContentClicked(val contentId: ContentId.PageId, val parent: ContentParent) : Action()

    data class OnLearningClicked(val learningUrl: String) : Action()

    data class OnSpaceClicked(val spaceId: ContentId.SpaceId) : Action()

    sealed class VideoPlaylistAction : Action() {
        data class Block(val videoPlaylistId: ContentId.VideoPlaylistId) : VideoPlaylistAction()
    }

    sealed class VideoAction : Action() {
        /**
         * Attachment takes a VideoId, while Block takes the separate type ContentId.VideoId.
         */
        data class Attachment(val videoId: VideoId) : VideoAction()

        data class Block(val videoId: ContentId.VideoId) : VideoAction()
    }

    sealed class EventAction : Action() {
        /**
         * siteId is abstract, so code that matches on EventAction can read the site without
         * knowing whether it holds an Attachment or a Block.
         */
        abstract val siteId: SiteId

        data class Attachment(val eventId: AttachmentId, override val siteId: SiteId) : EventAction()

        data class Block(val eventId: ContentId.EventId, override val siteId: SiteId) : EventAction()
    }

    sealed class ArticleAction : Action() {
        abstract val siteId: SiteId

        data class Attachment(val articleId: ArticleRef, override val siteId: SiteId) : ArticleAction()

        data class Block(val articleId: ContentId.ArticleId, override val siteId: SiteId) : ArticleAction()
    }

    /**
     * Empty is a single shared object with no fields, so every use is the same instance.
     */
    object Empty : Action()

    data class OnStartLearningClicked(val firstLearningActivityUrl: String) : Action()

    /**
     * LinkedEntityAction and ParentOrUserAction share the same shape but are distinct sealed
     * types. Their User and Parent values are never equal across the two groups, and a branch for
     * one group never matches the other.
     */
    sealed class LinkedEntityAction : Action() {
        data class User(val user: UserInfo) : LinkedEntityAction()

        data class Parent(val parent: ContentParent) : LinkedEntityAction()
    }

    sealed class ParentOrUserAction : Action() {
        data class User(val user: UserInfo) : ParentOrUserAction()

        data class Parent(val parent: ContentParent) : ParentOrUserAction()
    }

}
