package app.directory4

import app.storage.model.DbOptionalLocalizedString
import i9.b_2

/**
 * Directory contains name of directory and its identifier
 **/
data class DbDirectory(
  val directory_id: String,
  val directory_name: DbOptionalLocalizedString?
) {
  /**
   * Holds the b_2 adapter pairing directory_name with its String column form.
   */
  class DirectoryAdapter(
    val directory_nameAdapter: b_2<DbOptionalLocalizedString, String>
  )
}
