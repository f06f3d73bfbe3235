/*
 * Holds one stream row; its title, creation date and view mode are stored as strings and converted
 * by the three column adapters in Adapter.
 */
package app.db.stream

import app.cash.sqldelight.ColumnAdapter
import app.storage.model.DbOptionalLocalizedString
import app.stream2.StreamViewMode
import app.time.Timestamp

data class DbStream(
    val stream_id: String,
    val stream_title: DbOptionalLocalizedString,
    val stream_displayPriority: Long,
    val stream_visibleContentsLimit: Long,
    val stream_creationDate: Timestamp,
    val stream_viewMode: StreamViewMode
){
  class Adapter(
      val stream_titleAdapter: ColumnAdapter<DbOptionalLocalizedString, String>,
      val stream_creationDateAdapter: ColumnAdapter<Timestamp, String>,
      val stream_viewModeAdapter: ColumnAdapter<StreamViewMode, String>
  )
}
