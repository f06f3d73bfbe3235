/*
 * Holds one row of the content view as an immutable data class, with property names matching the
 * view's snake_case columns. Each row carries the content's identity, type and instance, its
 * localized title, excerpt and links, counters and permission flags, and the user's reactions. It
 * also carries author and writer details flattened into separate nullable columns rather than
 * nested objects. Nullable properties cover columns the view may leave empty, such as a missing
 * author, writer or publication date. The only behaviour is a hand-written toString that prints
 * the whole row in a readable block.
 */
package content

import app.storage.model.DbLocalizedString
import com.calvinor.android.database.model.DbReactionCounts
import com.calvinor.android.database.model.DbReactionType
import com.calvinor.android.database.model.DbTagLegacy
import com.calvinor.android.features.community.data.model.DbLocalizedDocument
import com.calvinor.android.features.content.data.model.DbContentType
import app.db2.DbInstant

/**
 * Database row of the content view.
 */
internal data class DbContentView(
    val content_id: String,
    val content_author_id: String?,
    val content_has_author: Boolean,
    val content_has_publication_date: Boolean,
    val content_comments_count: Long,
    val content_type: DbContentType,
    val content_url: DbLocalizedString?,
    val content_has_comment_enabled: Boolean,
    val content_can_comment: Boolean,
    val content_can_mark_relevant: Boolean,
    val content_instance_id: String,
    val content_has_user_liked: Boolean,
    val content_likes_count: Long,
    val content_publication_date: DbInstant?,
    val content_is_shareable: Boolean,
    val content_writer_id: String?,
    val content_title: DbLocalizedString,
    val content_excerpt: DbLocalizedString?,
    val content_external_link: DbLocalizedString?,
    val content_tags_legacy: List<DbTagLegacy>?,
    val content_thumbnail_url: String?,
    val content_media_thumbnail: DbLocalizedDocument?,
    val content_can_like: Boolean,
    val content_user_reactions: List<DbReactionType>?,
    val content_reactions: DbReactionCounts?,
    val content_author_organization_id: String?,
    val content_author_email: String?,
    val content_author_full_name: String?,
    val content_author_first_name: String?,
    val content_author_last_name: String?,
    val content_author_profile_picture_url: String?,
    val content_writer_organization_id: String?,
    val content_writer_email: String?,
    val content_writer_full_name: String?,
    val content_writer_first_name: String?,
    val content_writer_last_name: String?,
    val content_writer_profile_picture_url: String?,
    val content_instance_name: String?,
    val content_instance_slug: String?
) {

    // Replaces the data class's generated single-line toString with a bracketed block that prints
    // every property as "name: value" on its own line, in declaration order. Null columns print as
    // the text null through string templates. Nested types such as the localized strings, legacy
    // tags, reaction counts and instants render through their own toString. Equality, hashCode and
    // copy stay the generated ones.
    override fun toString(): String {
        // trimMargin removes everything up to and including the leading "|" on each line and drops
        // the blank first and last lines. For example, "  |  content_id: 42" becomes "
        // content_id: 42", and the result starts at "DbContentView [". Templates are filled in
        // before trimming, so a value that spans several lines is inserted without extra
        // indentation.
        return """
  |DbContentView [
  |  content_id: $content_id
  |  content_author_id: $content_author_id
  |  content_has_author: $content_has_author
  |  content_has_publication_date: $content_has_publication_date
  |  content_comments_count: $content_comments_count
  |  content_type: $content_type
  |  content_url: $content_url
  |  content_has_comment_enabled: $content_has_comment_enabled
  |  content_can_comment: $content_can_comment
  |  content_can_mark_relevant: $content_can_mark_relevant
  |  content_instance_id: $content_instance_id
  |  content_has_user_liked: $content_has_user_liked
  |  content_likes_count: $content_likes_count
  |  content_publication_date: $content_publication_date
  |  content_is_shareable: $content_is_shareable
  |  content_writer_id: $content_writer_id
  |  content_title: $content_title
  |  content_excerpt: $content_excerpt
  |  content_external_link: $content_external_link
  |  content_tags_legacy: $content_tags_legacy
  |  content_thumbnail_url: $content_thumbnail_url
  |  content_media_thumbnail: $content_media_thumbnail
  |  content_can_like: $content_can_like
  |  content_user_reactions: $content_user_reactions
  |  content_reactions: $content_reactions
  |  content_author_organization_id: $content_author_organization_id
  |  content_author_email: $content_author_email
  |  content_author_full_name: $content_author_full_name
  |  content_author_first_name: $content_author_first_name
  |  content_author_last_name: $content_author_last_name
  |  content_author_profile_picture_url: $content_author_profile_picture_url
  |  content_writer_organization_id: $content_writer_organization_id
  |  content_writer_email: $content_writer_email
  |  content_writer_full_name: $content_writer_full_name
  |  content_writer_first_name: $content_writer_first_name
  |  content_writer_last_name: $content_writer_last_name
  |  content_writer_profile_picture_url: $content_writer_profile_picture_url
  |  content_instance_name: $content_instance_name
  |  content_instance_slug: $content_instance_slug
  |]
  """.trimMargin()
    }
}
