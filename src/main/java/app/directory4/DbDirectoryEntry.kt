package app.directory4

import app.directory5.DirectoryEntryType
import app.storage.model.DbOptionalLocalizedString
import app.cash.sqldelight.ColumnAdapter

/**
 * contains information about directory entries.
 **/
data class DbDirectoryEntry(
    /**
     * Identifier of directory entry
     */
    val directory_entry_id: String,
    /**
     * Identifier of its directory.
     */
    val directory_entry_directory_id: String,
    /**
     * Entry name
     */
    val directory_entry_name:  DbOptionalLocalizedString?,
    /**
     * Entry link
     */
    val directory_entry_link: DbOptionalLocalizedString?,
    /**
     * Entry thumbnail
     */
    val directory_entry_thumbnail: String?,
    /**
     * Entry tags
     */
        val directory_entry_tags: List<String>?,
    /**
     * Marks entry as favorite when true
     */
    val directory_entry_is_favorite: Boolean?,
    /**
     * Entry type
     */
    val directory_entry_type: DirectoryEntryType
) {

  /**
   * One ColumnAdapter per column stored as String: name, link, tags and type. Thumbnail, favorite
   * and the ids need none.
   */
  class DirectoryEntryAdapter(
    val directory_entry_nameAdapter: ColumnAdapter<DbOptionalLocalizedString, String>,
    val directory_entry_linkAdapter: ColumnAdapter<DbOptionalLocalizedString, String>,
    val directory_entry_tagsAdapter: ColumnAdapter<List<String>, String>,
        val directory_entry_typeAdapter: ColumnAdapter<DirectoryEntryType, String>
  )
}
