/*
 * Reads, writes and deletes rows of the dbDirectoryEntry table through a SqlDriver, turning the
 * name, link, tags and type columns to and from stored strings with the adapters given to the
 * constructor. selectByDirectoryId does not run SQL itself; it returns a SelectByDirectoryIdQuery
 * that runs the SELECT each time the query is executed and maps each cursor row to a caller-chosen
 * type. Each write method runs its statement and then calls notifyQueries with the table name
 * "dbDirectoryEntry". Listeners that SelectByDirectoryIdQuery registered on that same table are
 * then told to re-run.
 */
package app.directory4

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.directory5.DirectoryEntryType
import app.storage.model.DbOptionalLocalizedString

public class DirectoryEntryQueries(
  driver: SqlDriver,
  private val dbDirectoryEntryAdapter: DbDirectoryEntry.DirectoryEntryAdapter,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position 0 to 7 from a SELECT *, so this mapping depends on the table's
   * column order; id, directory id and type are forced non-null with !!, so a NULL there throws,
   * while NULL name, link or tags skip their adapter and pass null.
   */
  public fun <T : Any> selectByDirectoryId(directory_id: String, mapper: (
    directory_entry_id: String,
    directory_entry_directory_id: String,
    name: DbOptionalLocalizedString?,
    link: DbOptionalLocalizedString?,
    thumbnail: String?,
    tags: List<String>?,
    isFavorite: Boolean?,
    directory_entry_type: DirectoryEntryType,
  ) -> T): Query<T> = SelectByDirectoryIdQuery(directory_id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)?.let { dbDirectoryEntryAdapter.directory_entry_nameAdapter.decode(it) },
      cursor.getString(3)?.let { dbDirectoryEntryAdapter.directory_entry_linkAdapter.decode(it) },
      cursor.getString(4),
      cursor.getString(5)?.let { dbDirectoryEntryAdapter.directory_entry_tagsAdapter.decode(it) },
      cursor.getBoolean(6),
      dbDirectoryEntryAdapter.directory_entry_typeAdapter.decode(cursor.getString(7)!!)
    )
  }

  /**
   * Passes the DbDirectoryEntry constructor as the mapper, so each row becomes one
   * DbDirectoryEntry with fields in column order.
   */
  public fun selectByDirectoryId(directory_id: String): Query<DbDirectoryEntry> =
      selectByDirectoryId(directory_id) { directory_entry_id, directory_entry_directory_id, name,
      link, thumbnail, tags, isFavorite, directory_entry_type ->
    DbDirectoryEntry(
      directory_entry_id,
      directory_entry_directory_id,
      name,
      link,
      thumbnail,
      tags,
      isFavorite,
      directory_entry_type
    )
  }

  public fun insert(dbDirectoryEntry: DbDirectoryEntry): Unit {
    // INSERT OR REPLACE means a row that clashes on a unique key is replaced instead of the insert
    // failing; the eight binds fill the placeholders in the listed column order.
    driver.execute(195328376, """INSERT OR REPLACE INTO dbDirectoryEntry (directory_entry_id, directory_entry_directory_id, directory_entry_name, directory_entry_link, directory_entry_thumbnail, directory_entry_tags, directory_entry_is_favorite, directory_entry_type) VALUES (?, ?, ?, ?, ?, ?, ?, ?)""", 8) {
          bindString(0, dbDirectoryEntry.directory_entry_id)
          bindString(1, dbDirectoryEntry.directory_entry_directory_id)
          bindString(2, dbDirectoryEntry.directory_entry_name?.let { dbDirectoryEntryAdapter.directory_entry_nameAdapter.encode(it) })
          bindString(3, dbDirectoryEntry.directory_entry_link?.let { dbDirectoryEntryAdapter.directory_entry_linkAdapter.encode(it) })
          bindString(4, dbDirectoryEntry.directory_entry_thumbnail)
          bindString(5, dbDirectoryEntry.directory_entry_tags?.let { dbDirectoryEntryAdapter.directory_entry_tagsAdapter.encode(it) })
          bindBoolean(6, dbDirectoryEntry.directory_entry_is_favorite)
          bindString(7, dbDirectoryEntryAdapter.directory_entry_typeAdapter.encode(dbDirectoryEntry.directory_entry_type))
        }
    // Uses the same identifier as the statement above and emits the table name, so every query
    // listening on "dbDirectoryEntry" is notified.
    notifyQueries(195328376) { emit ->
      emit("dbDirectoryEntry")
    }
  }

  public fun deleteByDirectoryId(directory_id: String): Unit {
    // Removes every entry of one directory; if none match, no rows change, but listeners are still
    // notified.
    driver.execute(1732749383, """DELETE FROM dbDirectoryEntry
        |WHERE dbDirectoryEntry.directory_entry_directory_id = ?""".trimMargin(), 1) {
          bindString(0, directory_id)
        }
    notifyQueries(1732749383) { emit ->
      emit("dbDirectoryEntry")
    }
  }

  public fun deleteAll(): Unit {
    // Empties the table unconditionally and then notifies the same table listeners.
    driver.execute(1278974570, """DELETE FROM dbDirectoryEntry""", 0)
    notifyQueries(1278974570) { emit ->
      emit("dbDirectoryEntry")
    }
  }

  /**
   * Keeps the directory id so every execute binds it again.
   */
  private inner class SelectByDirectoryIdQuery<out T : Any>(
    private val directory_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("dbDirectoryEntry", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbDirectoryEntry", listener = listener)
    }

    /**
     * The single placeholder is filled with the stored directory id before the driver runs the
     * query and hands the cursor to mapper.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1901689495, """SELECT *
    |FROM dbDirectoryEntry
    |WHERE dbDirectoryEntry.directory_entry_directory_id = ?""".trimMargin(), mapper, 1) {
          bindString(0, directory_id)
        }

    override fun toString(): String = "DirectoryEntry.sq:selectByDirectoryId"
  }
}
