/*
 * A database row for one directory entry. The row holds its parent directory id, a localized link
 * and name, tags, an optional thumbnail and an entry type. `Adapter` supplies the column adapters
 * that turn the non-primitive columns into strings.
 */
package app.directory.data

import app.storage.model.DbLocalizedString
import com.calvinor.android.database.model.DbTagLegacy
import com.calvinor.android.features.app.directory.data.model.DbAppDirectoryEntryType
import com.squareup.sqldelight.ColumnAdapter

/**
 * The parent directory id is nullable, so an entry row can exist without a directory.
 */
data class DbAppDirectoryEntry(
    val appDirectoryEntry_id: String,
    val appDirectoryEntry__appDirectory_id: String?,
    val appDirectoryEntry_link: DbLocalizedString,
    val appDirectoryEntry_tags: List<DbTagLegacy>,
    val appDirectoryEntry_name: DbLocalizedString,
    val appDirectoryEntry_thumbnail: String?,
    val appDirectoryEntry_type: DbAppDirectoryEntryType,
) {
    /**
     * Prints one field per line, and `trimMargin` strips everything up to each `|`.
     */
    override fun toString() = """
  |DbAppDirectoryEntry [
  |  appDirectoryEntry_id: $appDirectoryEntry_id
  |  appDirectoryEntry__appDirectory_id: $appDirectoryEntry__appDirectory_id
  |  appDirectoryEntry_link: $appDirectoryEntry_link
  |  appDirectoryEntry_tags: $appDirectoryEntry_tags
  |  appDirectoryEntry_name: $appDirectoryEntry_name
  |  appDirectoryEntry_thumbnail: $appDirectoryEntry_thumbnail
  |  appDirectoryEntry_type: $appDirectoryEntry_type
  |]
  """.trimMargin()

    /**
     * Each adapter stores one column as a `String`: the link, the tag list, the name and the type
     * enum.
     */
    class Adapter(
        val linkAdapter: ColumnAdapter<DbLocalizedString, String>,
        val tagsAdapter: ColumnAdapter<List<DbTagLegacy>, String>,
        val nameAdapter: ColumnAdapter<DbLocalizedString, String>,
        val typeAdapter: ColumnAdapter<DbAppDirectoryEntryType, String>,
    )
}
