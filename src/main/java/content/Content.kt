/*
 * Content models one row of a content table as an immutable data class that holds IDs, counts,
 * permission flags, localized text and reaction data. Columns whose Kotlin type is not a plain
 * string, number or boolean are converted through the ColumnAdapter instances grouped in
 * ContentTypeAdapters, so a database driver given those adapters can read and write the row. The
 * overridden toString prints each property under a snake_case label that matches its column.
 */
package content

import app.storage.model.DbLocalizedString
import com.calvinor.android.database.model.DbReactionCounts
import com.calvinor.android.database.model.DbReactionType
import com.calvinor.android.database.model.DbTagLegacy
import com.calvinor.android.features.community.data.model.DbLocalizedDocument
import com.calvinor.android.features.content.data.model.DbContentType
import com.squareup.sqldelight.ColumnAdapter
import app.db2.DbInstant

/**
 * As a data class, equals and hashCode compare all twenty-five properties, so two rows that differ
 * only in a counter such as likesCount are unequal. List properties compare element by element, so
 * the same reactions in a different order also make rows unequal.
 */
internal data class Content(
    val contentId: kotlin.String,
    val authorId: kotlin.String?,
    val hasAuthor: kotlin.Boolean,
    val hasPublicationDate: kotlin.Boolean,
    val commentsCount: kotlin.Long,
    val contentType: DbContentType,
    val url: DbLocalizedString?,
    val hasCommentEnabled: kotlin.Boolean,
    val canComment: kotlin.Boolean,
    val canMarkRelevant: kotlin.Boolean,
    val contentInstanceId: kotlin.String,
    val hasUserLiked: kotlin.Boolean,
    val likesCount: kotlin.Long,
    val publicationDate: DbInstant?,
    val isShareable: kotlin.Boolean,
    val writerId: kotlin.String?,
    val title: DbLocalizedString,
    val excerpt: DbLocalizedString?,
    val externalLink: DbLocalizedString?,
    val tagsLegacy: List<DbTagLegacy>?,
    val thumbnailUrl: kotlin.String?,
    val mediaThumbnail: DbLocalizedDocument?,
    val canLike: kotlin.Boolean,
    val userReactions: List<DbReactionType>?,
    val reactions: DbReactionCounts?,
) {
    /**
     * trimMargin strips each line up to and including its leading pipe and drops the blank first
     * and last lines, so the text starts with DbContent [ and ends with ]. Absent nullable
     * properties print as null. A new property shows up here only if a line for it is added by
     * hand.
     */
    public override fun toString(): kotlin.String = """
  |DbContent [
  |  content_id: $contentId
  |  content_author_id: $authorId
  |  content_has_author: $hasAuthor
  |  content_has_publication_date: $hasPublicationDate
  |  content_comments_count: $commentsCount
  |  content_type: $contentType
  |  content_url: $url
  |  content_has_comment_enabled: $hasCommentEnabled
  |  content_can_comment: $canComment
  |  content_can_mark_relevant: $canMarkRelevant
  |  content_instance_id: $contentInstanceId
  |  content_has_user_liked: $hasUserLiked
  |  content_likes_count: $likesCount
  |  content_publication_date: $publicationDate
  |  content_is_shareable: $isShareable
  |  content_writer_id: $writerId
  |  content_title: $title
  |  content_excerpt: $excerpt
  |  content_external_link: $externalLink
  |  content_tags_legacy: $tagsLegacy
  |  content_thumbnail_url: $thumbnailUrl
  |  content_media_thumbnail: $mediaThumbnail
  |  content_can_like: $canLike
  |  content_user_reactions: $userReactions
  |  content_reactions: $reactions
  |]
  """.trimMargin()

    /**
     * Holds one adapter per column whose stored form differs from its Kotlin type. Each adapter
     * maps a value to and from the column's TEXT (a String) or, for the date, its INTEGER. When a new field of such a type is added
     * to Content, a matching adapter has to be added here as well.
     */
    public class ContentTypeAdapters(
        public val typeAdapter: ColumnAdapter<DbContentType, kotlin.String>,
        public val urlAdapter: ColumnAdapter<DbLocalizedString, kotlin.String>,
        public val publicationDateAdapter: ColumnAdapter<DbInstant, kotlin.Long>,
        public val titleAdapter: ColumnAdapter<DbLocalizedString, kotlin.String>,
        public val excerptAdapter: ColumnAdapter<DbLocalizedString, kotlin.String>,
        public val externalLinkAdapter: ColumnAdapter<DbLocalizedString, kotlin.String>,
        public val tagsLegacyAdapter: ColumnAdapter<List<DbTagLegacy>, kotlin.String>,
        public val mediaThumbnailAdapter: ColumnAdapter<DbLocalizedDocument, kotlin.String>,
        public val userReactionsAdapter: ColumnAdapter<List<DbReactionType>, kotlin.String>,
        public val reactionsAdapter: ColumnAdapter<DbReactionCounts, kotlin.String>,
    )
}
