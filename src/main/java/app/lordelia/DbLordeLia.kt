/*
 * Models one dbLordeLia row and the adapters that store its two custom-typed columns as strings.
 */
package app.lordelia

import app.cash.sqldelight.ColumnAdapter
import storage.common.DbBlockType
import storage.common.DbPublication

data class DbLordeLia(
  val block_type: DbBlockType?,
  val block_item_id: String,
  val position: Long,
  val page_content_type_id: String,
  val publication: DbPublication,
) {
  /**
   * LordeLiaQueries encodes and decodes with both adapters.
   */
  class ColumnAdapters(
    val block_typeAdapter: ColumnAdapter<DbBlockType, String>,
    val publicationAdapter: ColumnAdapter<DbPublication, String>,
  )
}
