/*
 * Stores and reads the entries of app directories in the dbAppDirectoryEntry table through a
 * SqlDriver. Each write method runs one statement and then notifies the select-all and change
 * listener lists held by database.appDirectoryEntryQueryDao, so any live Query registered in those
 * lists re-runs. Reads go through selectAllByDirectoryId, which wraps a per-directory SELECT in a
 * Query registered in selectAllQueries. That method decodes the link, tags, name and type columns
 * with database.appDirectoryEntryAdapter, and insertEntry encodes the same fields with the same
 * adapters.
 */
package app.database5

import app.directory.data.AppDirectoryEntryQueries
import app.directory.data.DbAppDirectoryEntry
import com.calvinor.android.database.model.DbTagLegacy
import app.storage.model.DbLocalizedString
import com.calvinor.android.features.app.directory.data.model.DbAppDirectoryEntryType
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class AppDirectoryEntryQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), AppDirectoryEntryQueries {
  /**
   * Listener list that every write method below notifies, together with selectAllQueries.
   */
  internal val changeQueries: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAllQueries: MutableList<Query<*>> = copyOnWriteList()

  override fun clear() {
    // The first argument is the driver's statement cache key. This delete has no WHERE, so every
    // entry of every directory is removed.
    driver.execute(1890952343, """
    |DELETE
    |FROM dbAppDirectoryEntry
    """.trimMargin(), 0)
    notifyQueries(1890952343) {
      database.appDirectoryEntryQueryDao.selectAllQueries + database.appDirectoryEntryQueryDao.changeQueries
    }
  }

  /**
   * Passes null as the cache key because the SQL text changes with id, reading "= ?" for a value
   * and "IS ?" for null, so no single prepared statement fits both.
   */
  override fun deleteEntriesByDirectory(id: String?) {
    // A null id has to be compared with IS to match NULL rows.
    driver.execute(null, """
    |DELETE
    |FROM dbAppDirectoryEntry
    |WHERE appDirectoryEntry__appDirectory_id ${if (id == null) "IS" else "="} ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }
    notifyQueries(-2142810507) {
      database.appDirectoryEntryQueryDao.selectAllQueries + database.appDirectoryEntryQueryDao.changeQueries
    }
  }

  override fun insertEntry(dbAppDirectoryEntry: DbAppDirectoryEntry) {
    // There is no column list, so the seven values must follow the table's column order. A row
    // that clashes on a unique key is replaced rather than rejected. Id, directory id and
    // thumbnail are bound as plain strings, and the other four fields pass through the adapters.
    driver.execute(1128240249, """
    |INSERT OR REPLACE INTO dbAppDirectoryEntry
    |VALUES (?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(), 7) {
      bindString(1, dbAppDirectoryEntry.appDirectoryEntry_id)
      bindString(2, dbAppDirectoryEntry.appDirectoryEntry__appDirectory_id)
      bindString(3, database.appDirectoryEntryAdapter.linkAdapter.encode(dbAppDirectoryEntry.appDirectoryEntry_link))
      bindString(4, database.appDirectoryEntryAdapter.tagsAdapter.encode(dbAppDirectoryEntry.appDirectoryEntry_tags))
      bindString(5, database.appDirectoryEntryAdapter.nameAdapter.encode(dbAppDirectoryEntry.appDirectoryEntry_name))
      bindString(6, dbAppDirectoryEntry.appDirectoryEntry_thumbnail)
      bindString(7, database.appDirectoryEntryAdapter.typeAdapter.encode(dbAppDirectoryEntry.appDirectoryEntry_type))
    }
    notifyQueries(1128240249) {
      database.appDirectoryEntryQueryDao.selectAllQueries + database.appDirectoryEntryQueryDao.changeQueries
    }
  }

  /**
   * Decodes each row by column index in table order. The !! on columns 0, 2, 3, 4 and 6 throws if
   * such a column holds NULL, while directory id (1) and thumbnail (5) stay nullable.
   */
  fun <T : Any> selectAllByDirectoryId(
    id: String?,
    mapper: (
      String,
      String?,
      DbLocalizedString,
      List<DbTagLegacy>,
      DbLocalizedString,
      String?,
      DbAppDirectoryEntryType
    ) -> T,
  ): Query<T> = SelectAllByDirectoryIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      database.appDirectoryEntryAdapter.linkAdapter.decode(cursor.getString(2)!!),
      database.appDirectoryEntryAdapter.tagsAdapter.decode(cursor.getString(3)!!),
      database.appDirectoryEntryAdapter.nameAdapter.decode(cursor.getString(4)!!),
      cursor.getString(5),
      database.appDirectoryEntryAdapter.typeAdapter.decode(cursor.getString(6)!!)
    )
  }

  override fun selectEntriesByDirectory(id: String?): Query<DbAppDirectoryEntry> =
      selectAllByDirectoryId(id) { appDirectoryEntry_id, appDirectoryId, appDirectoryEntry_link,
          appDirectoryEntry_tags, appDirectoryEntry_name, thumbnail, appDirectoryEntry_type ->
        DbAppDirectoryEntry(
          appDirectoryEntry_id,
          appDirectoryId,
          appDirectoryEntry_link,
          appDirectoryEntry_tags,
          appDirectoryEntry_name,
          thumbnail,
          appDirectoryEntry_type
        )
      }

  /**
   * Registers in selectAllQueries, so the writes above make it re-execute. execute rebuilds the
   * SQL from id each time, hence the null cache key.
   */
  private inner class SelectAllByDirectoryIdQuery<out T : Any>(
    private val id: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(selectAllQueries, mapper) {
    override fun execute(): SqlCursor =
      driver.executeQuery(null, """
    |SELECT dbAppDirectoryEntry.*
    |FROM dbAppDirectoryEntry
    |WHERE appDirectoryEntry__appDirectory_id ${if (id == null) "IS" else "="} ?
    """.trimMargin(), 1) {
        bindString(1, id)
      }

    override fun toString(): String = "AppDirectoryEntry.sq:selectAllByAppDirectoryId"
  }
}
