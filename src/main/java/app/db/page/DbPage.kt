/*
 * Holds one page row as a data class whose fields follow the dbPage column order, nullable where
 * the column may hold null.
 */
package app.db.page

import app.cash.sqldelight.ColumnAdapter
import storage.common.DbBlockType
import storage.common.DbParent
import storage.common.PageSite
import storage.common.Reactions
import storage.common.SerializedDbImage
import app.time.Timestamp

data class DbPage (
  val page_id: String,
  val page_type: DbBlockType,
  val page_title: String?,
  val page_excerpt: String?,
  val page_image: SerializedDbImage?,
  val page_metadata: List<Any>?,
  val page_published_at: Timestamp?,
  val page_author_id: String?,
  val page_site: PageSite?,
  val page_reactions: Reactions?,
  val page_parent: DbParent,
  val page_content_type: String?,
  val page_can_share: Boolean?,
) {
    /**
     * One ColumnAdapter per field stored as text but held as a richer type; DbPageQueries encodes
     * with these before binding and decodes after reading, only for non-null values on nullable
     * fields.
     */
    public class DbPageAdapters(
        public val page_typeAdapter: ColumnAdapter<DbBlockType, String>,
        public val page_imageAdapter: ColumnAdapter<SerializedDbImage, String>,
        public val page_metadataAdapter: ColumnAdapter<List<Any>, String>,
        public val page_published_atAdapter: ColumnAdapter<Timestamp, String>,
        public val page_siteAdapter: ColumnAdapter<PageSite, String>,
        public val page_reactionsAdapter: ColumnAdapter<Reactions, String>,
        public val page_parentAdapter: ColumnAdapter<DbParent, String>,
    )
}
