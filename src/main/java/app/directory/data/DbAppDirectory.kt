/*
 * A database row for a directory: its id, an optional localized name and a favorites flag.
 */
package app.directory.data

import app.storage.model.DbLocalizedString
import app.cash.sqldelight.ColumnAdapter

data class DbAppDirectory(
    val appDirectory_id: String,
    val appDirectory_name: DbLocalizedString?,
    val appDirectory_favorites: Boolean,
) {
    override fun toString() = """
  |DbAppDirectory [
  |  appDirectory_id: $appDirectory_id
  |  appDirectory_name: $appDirectory_name
  |  appDirectory_favorites: $appDirectory_favorites
  |]
  """.trimMargin()

    /**
     * Holds the SQLDelight adapter that stores the localized name column as a `String`.
     */
    class Adapter(
        val nameAdapter: ColumnAdapter<DbLocalizedString, String>,
    )
}
