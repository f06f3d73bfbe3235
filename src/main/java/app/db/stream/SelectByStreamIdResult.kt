/*
 * Holds one row of a stream lookup that combines a stream's own columns with a block-page link,
 * page details and page-author details. The stream columns are non-null, while every block, page
 * and author column is nullable, so a row can carry a stream with no page data. Because it is a
 * data class, equality, hashing and copy cover all of these fields. The overridden text form
 * prints each value under its query column name, so streamIdAlias shows as stream_id_ and the
 * author fields use snake_case names.
 */
package app.db.stream

import storage.common.DbBlockType
import storage.common.DbParent
import storage.common.DbPublication
import storage.common.PageSite
import storage.common.Reactions
import storage.common.SerializedDbImage
import app.storage.model.DbOptionalLocalizedString
import app.time.Timestamp
import app.stream2.StreamViewMode

/**
 * Equality on pageMetadata and pageAuthorProfilePrimaryField compares list elements, not list
 * identity. Those lists are typed List<*>, so readers must cast elements themselves. The text form
 * is overridden, so the class name shown is SelectByStreamId rather than the class's own name.
 */
data class SelectByStreamIdResult(
  val streamId: String,
  val streamTitle: DbOptionalLocalizedString,
  val displayPriority: Long,
  val visibleContentsLimit: Long,
  val creationDate: Timestamp,
  val viewMode: StreamViewMode,
  val streamIdAlias: String?,
  val blockPageId: String?,
  val position: Long?,
  val publication: DbPublication?,
  val pageId: String?,
  val pageType: DbBlockType?,
  val pageTitle: String?,
  val pageExcerpt: String?,
  val pageImage: SerializedDbImage?,
  val pageMetadata: List<*>?,
  val pagePublishedAt: Timestamp?,
  val pageSite: PageSite?,
  val pageReactions: Reactions?,
  val pageParent: DbParent?,
  val pageContentType: String?,
  val pageCanShare: Boolean?,
  val pageAuthorId: String?,
  val pageAuthorEmail: String?,
  val pageAuthorFirstname: String?,
  val pageAuthorLastname: String?,
  val pageAuthorFullName: String?,
  val pageAuthorPictureUrl: String?,
  val pageAuthorProfilePrimaryField: List<*>?,
  val pageDataImageUrl: String?,
  val pageDataImageWidth: Long?,
  val pageDataImageHeight: Long?,
) {
  // Text form uses the query's column names.
  override fun toString(): String = "SelectByStreamId(stream_id=$streamId, stream_title=$streamTitle" +
      ", stream_displayPriority=$displayPriority, stream_visibleContentsLimit=$visibleContentsLimit" +
      ", stream_creationDate=$creationDate, stream_viewMode=$viewMode, stream_id_=$streamIdAlias" +
      ", block_page_id=$blockPageId, position=$position, publication=$publication, page_id=$pageId" +
      ", page_type=$pageType, page_title=$pageTitle, page_excerpt=$pageExcerpt, page_image=$pageImage" +
      ", page_metadata=$pageMetadata, page_published_at=$pagePublishedAt, page_site=$pageSite" +
      ", page_reactions=$pageReactions, page_parent=$pageParent, page_content_type=$pageContentType" +
      ", page_can_share=$pageCanShare, page_author_id=$pageAuthorId, page_author_email=$pageAuthorEmail" +
      ", page_author_firstname=$pageAuthorFirstname, page_author_lastname=$pageAuthorLastname" +
      ", page_author_full_name=$pageAuthorFullName, page_author_picture_url=$pageAuthorPictureUrl" +
      ", page_author_profile_primary_field=$pageAuthorProfilePrimaryField, page_data_image_url=$pageDataImageUrl" +
      ", page_data_image_width=$pageDataImageWidth, page_data_image_height=$pageDataImageHeight)"
}
