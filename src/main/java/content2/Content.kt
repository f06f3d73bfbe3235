/*
 * Immutable model of one content item, combining display data (localized title, excerpt, links,
 * thumbnails, tags) with the viewer's state and rights around likes, reactions and comments. It
 * has no behavior, so callers derive updated items with copy, for example changing hasUserLiked
 * and likesCount together.
 */
package content2

import app.documents3.LocalizedDocument
import app.feed2.LocalizedString
import app.instance2.Instance
import app.reaction.Reaction
import app.reaction.ReactionCounts
import app.time.Timestamp
import user.UserSimple

/**
 * Overlapping fields such as hasCommentEnabled and canComment, or likesCount and reactions, are
 * kept independent, and nothing here keeps them consistent.
 */
data class Content(
    val id: String,
    val author: UserSimple?,
    val isAuthorEnabled: Boolean,
    val isPublicationDateEnabled: Boolean,
    val commentsCount: Int,
    val contentType: ContentType,
    val contentUrl: LocalizedString?,
    val hasCommentEnabled: Boolean,
    val canComment: Boolean,
    val canLike: Boolean,
    val canMarkRelevant: Boolean,
    val instance: Instance,
    val hasUserLiked: Boolean,
    val likesCount: Int,
    val publicationDate: Timestamp?,
    val isShareable: Boolean,
    val writer: UserSimple?,
    val title: LocalizedString,
    val excerpt: LocalizedString?,
    val externalLink: LocalizedString?,
    val tags: List<ContentTag>,
    val thumbnailUrl: String?,
    val mediaThumbnail: LocalizedDocument?,
    val reactions: ReactionCounts?,
    val userReactions: List<Reaction?>,
)
