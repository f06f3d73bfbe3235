/*
 * A row linking a stream to a block page at a position; Adapter converts the publication to and
 * from a string.
 */
package app.db.stream

import app.cash.sqldelight.ColumnAdapter
import storage.common.DbPublication

data class DbStreamPage(
    val stream_id: String,
    val block_page_id: String,
    val position: Long,
    val publication: DbPublication
) {
  class Adapter(
      val publicationAdapter: ColumnAdapter<DbPublication, String>
  )
}
