/*
 * Models the kinds of content a feed can show as a closed set of immutable data classes under one
 * sealed parent that implements UIComponentProtocol. Every variant supplies an id narrowed to its
 * own ContentId subtype, a publication Activity2, an optional site and a list of sized images, so
 * code needing only these can treat all variants alike. A when over ContentItem reaches each
 * variant's own fields. Image is an import alias of ImageData, so sizedImages holds the same type
 * as the single image fields. The data classes build equals, hashCode and copy from every
 * constructor parameter, so two items are equal only when all their fields match.
 */
package app.content13

import app.error.OptionalLocalizedString
import app.image2.ImageData
import app.image2.ImageData as Image
import app.model.enums.UserInfo.SimpleUserInfo
import app.post.vote.ContentType
import app.time.Timestamp
import community.post.PostStatus
import community.post.PostVoteSummary
import feed.UIComponentProtocol

/**
 * Sealing keeps every subtype in this file, so a when used as an expression over ContentItem must
 * cover all eight variants, and adding a variant stops such whens compiling until they handle it.
 */
sealed class ContentItem : UIComponentProtocol {
    /**
     * Each variant narrows this to its own ContentId subtype, for example ContentId.PostId in
     * Post, so a variant cannot be built with another kind's id.
     */
    abstract override val id: ContentId
    abstract val publication: Activity2
    /**
     * Post and Space override this with non-null Site, so code holding those types needs no null
     * check, while the other six variants keep it nullable.
     */
    abstract val site: Site?
    abstract val sizedImages: List<Image>?

    data class Post (
        override val id: ContentId.PostId,
        val title: String?,
        val content: String?,
        val articleAttachment: ArticleAttachment?,
        val playVideoAttachment: PlayVideoAttachment?,
        val eventAttachment: EventAttachment?,
        val author: SimpleUserInfo,
        val canDelete: Boolean,
        val canEdit: Boolean,
        val canMove: Boolean,
        val canShare: Boolean,
        val parent: ContentParent,
        val isAnswered: Boolean,
        val isPinStatusDisplayed: Boolean,
        val reactions: Reactions?,
        val shares: List<Share>?,
        val mentions: List<SimpleUserInfo>?,
        override val site: Site,
        val tags: List<Tag>?,
        val files : List<Media>?,
        val images: List<Media>?,
        val links: List<Link>?,
        override val sizedImages: List<Image>?,
        override val publication: Activity2,

        // optional fields
        val type: ContentType?,
        val vote: PostVoteSummary?,
        val impressionCount: Int?,
        val canMarkAsRelevant: Boolean? = null,
        val hasRelevantComment: Boolean? = null,
        val hasScoreVotingSystem: Boolean? = null,
        val attachmentCount: Int? = null,
        val startDate: Timestamp? = null,
        val endDate: Timestamp? = null,
        val link: String? = null,
        val postStatus: PostStatus? = null,
        val url: String? = null,
        val version: Int? = null,
        val visibleInCommunitiesCount: Int? = null
    ) : ContentItem() {
        /**
         * FIELD_COUNT is a fixed literal that matches Post's 38 constructor parameters, 24 before
         * the optional block and 14 in it. It is not computed, so adding or removing a field means
         * updating it by hand. Only the last 11 optional fields default to null, so type, vote and
         * impressionCount must still be passed.
         */
        companion object {
            /** The number of a post's fields. */
            const val FIELD_COUNT = 38
        }
    }

    data class Article(
        override val id: ContentId.ArticleId,
        val title: String?,
        val excerpt: String?,
        val image: ImageData?,
        val publishedAt: Timestamp?,
        val author: SimpleUserInfo,
        override val site: Site?,
        val reactions: Reactions?,
        override val sizedImages: List<Image>?,
        val parent: ContentParent,
        override val publication: Activity2,
        val impressionCount: Int?,
    ) : ContentItem()

    /**
     * Unlike Article, Page and Video, whose titles and dates are nullable, Event requires startAt,
     * endAt, title and commentCount.
     */
    data class Event(
        override val id: ContentId.EventId,
        val author: SimpleUserInfo,
        val startAt: Timestamp,
        val endAt: Timestamp,
        val featuredImage: ImageData?,
        val title: String,
        val intro: String?,
        val externalUrl: Link?,
        val organizers: List<SimpleUserInfo>?,
        val commentCount: Int,
        val reactions: Reactions?,
        override val site: Site?,
        override val sizedImages: List<Image>?,
        val parent: ContentParent,
        override val publication: Activity2,
        val attendancy: Registration,
        val impressionCount: Int?,
    ) : ContentItem()

    data class Space(
        override val id: ContentId.SpaceId,
        val slug: OptionalLocalizedString,
        override val site: Site,
        val title: OptionalLocalizedString,
        val description: OptionalLocalizedString?,
        override val publication: Activity2,
        val thumbnail: Thumbnail?,
        val visibility: Visibility,
        val myMembership: SpaceMembership,
        val myPermissions: Permissions?,
        val mySubscriptions: FollowStatus,
        val members: List<SimpleUserInfo>,
        val renderingType: RenderingType,
        override val sizedImages: List<Image>?,
    ) : ContentItem() {
        // Space.myPermissions is nullable, so callers must treat a missing Permissions apart from
        // one whose three flags are all false.
        data class Permissions(
            val canContribute: Boolean,
            val canRequestMembership: Boolean,
            val canSubscribe: Boolean,
        )
    }

    data class Page(
        override val id: ContentId.PageId,
        val author: SimpleUserInfo,
        val contentType: String?,
        val excerpt: String?,
        val image: ImageData?,
        val metadata: List<Metadata>?,
        val parent: ContentParent,
        override val publication: Activity2,
        val publishedAt: Timestamp?,
        val reactions: Reactions?,
        override val site: Site?,
        override val sizedImages: List<Image>?,
        val title: String?,
        val canShare: Boolean
    ) : ContentItem()

    /**
     * Learning carries no author, parent or reactions, and its url is an OptionalLocalizedString
     * rather than a plain String.
     */
    data class Learning(
        override val id: ContentId.LearningId,
        override val publication: Activity2,
        override val site: Site?,
        override val sizedImages: List<Image>?,
        val title: OptionalLocalizedString,
        val mainCategoryTitle: OptionalLocalizedString?,
        val image: ImageData?,
        val learningType: LearningType,
        val url: OptionalLocalizedString?,
        val progress: Long?,
        val isRecommended: Boolean,
    ) : ContentItem()

    /**
     * Among Video's numbers only numberOfViews is non-null, while duration and createdAt may be
     * absent.
     */
    data class Video(
        override val id: ContentId.VideoId,
        val parent : ContentParent,
        override val publication: Activity2,
        val reactions: Reactions?,
        override val site: Site?,
        val author: SimpleUserInfo,
        val createdAt: Timestamp?,
        val duration: Long?,
        val thumbnail: ImageData?,
        val title: String?,
        val description: String?,
        val numberOfViews: Long,
        override val sizedImages: List<Image>?,
    ): ContentItem()

    /**
     * Unlike Video's numberOfViews, videoCount is nullable, so a playlist may come without a
     * count.
     */
    data class VideoPlaylist(
        override val id: ContentId.VideoPlaylistId,
        val parent : ContentParent,
        override val publication: Activity2,
        val reactions: Reactions?,
        override val site: Site?,
        val author: SimpleUserInfo,
        val thumbnail: ImageData?,
        val title: String?,
        val description: String?,
        val videoCount: Long?,
        override val sizedImages: List<Image>?,
    ) : ContentItem()
}
