/*
 * Holds one decoded row of selectAllByContentType: the five dbLordeLia columns followed by the
 * page, author and image columns of the joined dbPageView row.
 */
package app.lordelia

import storage.common.DbBlockType
import storage.common.DbParent
import storage.common.DbPublication
import storage.common.PageSite
import storage.common.Reactions
import storage.common.SerializedDbImage
import app.time.Timestamp

/**
 * Fields follow the order the mapper reads the columns, 0 to 26. When a page matched, page_type
 * equals block_type and page_id equals block_item_id. A null page_id means no page matched.
 */
data class SelectAllByContentType(
  val block_type: DbBlockType?,
  val block_item_id: String,
  val position: Long,
  val page_content_type_id: String,
  val publication: DbPublication,
  val page_id: String?,
  val page_type: DbBlockType?,
  val page_title: String?,
  val page_excerpt: String?,
  val page_image: SerializedDbImage?,
  val page_metadata: List<Any>?,
  val page_published_at: Timestamp?,
  val page_site: PageSite?,
  val page_reactions: Reactions?,
  val page_parent: DbParent?,
  val page_content_type: String?,
  val page_can_share: Boolean?,
  val page_author_id: String?,
  val page_author_email: String?,
  val page_author_firstname: String?,
  val page_author_lastname: String?,
  val page_author_full_name: String?,
  val page_author_picture_url: String?,
  val page_author_profile_primary_field: List<*>?,
  val page_data_image_url: String?,
  val page_data_image_width: Long?,
  val page_data_image_height: Long?,
)
