package app.directory4

import app.storage.model.DbOptionalLocalizedString
import app.cash.sqldelight.ColumnAdapter

/**
 * Directory contains name of directory and its identifier
 **/
data class DbDirectory(
  val directory_id: String,
  val directory_name: DbOptionalLocalizedString?
) {
  /**
   * Holds the ColumnAdapter pairing directory_name with its String column form.
   */
  class DirectoryAdapter(
    val directory_nameAdapter: ColumnAdapter<DbOptionalLocalizedString, String>
  )
}
