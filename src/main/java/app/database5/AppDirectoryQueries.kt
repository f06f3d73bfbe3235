/*
 * Reads and writes the dbAppDirectory table with SqlDelight. Every write runs one statement and
 * then notifies the favourites and all-directories query lists held by
 * database.appDirectoryQueryDao, so observed Query objects rerun; inside a transaction the notice
 * waits for commit. Both selects map columns the same way: id, name decoded by the name adapter,
 * and a 1/0 favourite flag.
 */
package app.database5

import app.directory.data.AppDirectoryDao
import app.directory.data.DbAppDirectory
import app.storage.model.DbLocalizedString
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class AppDirectoryQueries(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), AppDirectoryDao {
  /**
   * Holds live queries from selectAllDirectories; a SqlDelight Query adds itself here once it gets
   * a listener, and notifyQueries walks such lists.
   */
  private val appDirectoryListeners: MutableList<Query<*>> = copyOnWriteList()

  private val favouritesQueries: MutableList<Query<*>> = copyOnWriteList()

  override fun deleteDirectory(appDirectoryId: String) {
    driver.execute(1782167660, """
        |DELETE
        |FROM dbAppDirectory
        |WHERE appDirectory_id = ?
        """.trimMargin(), 1) {
      bindString(1, appDirectoryId)
    }
    // Tell the queries that read app directories to refresh
    notifyQueries(1782167660) { database.appDirectoryQueryDao.favouritesQueries +
        database.appDirectoryQueryDao.appDirectoryListeners }
  }

  /**
   * INSERT OR REPLACE overwrites any existing row that clashes on a unique key, so inserting a
   * stored id again replaces it; the three values go in table column order.
   */
  override fun insertDirectory(dbAppDirectory: DbAppDirectory) {
    driver.execute(-1207013975, """
        |INSERT OR REPLACE INTO dbAppDirectory
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
      bindString(1, dbAppDirectory.appDirectory_id)
      // A null name is stored as NULL. Otherwise it goes through the name adapter, which the read
      // side reverses with decode.
      bindString(2, dbAppDirectory.appDirectory_name?.let { database.appDirectoryAdapter.nameAdapter.encode(it) })
      // Reads treat only a stored 1 as true, and selectFavourites filters on 1, so the flag must
      // stay 1 or 0.
      bindLong(3, if (dbAppDirectory.appDirectory_favorites) 1L else 0L)
    }
    notifyQueries(-1207013975) { database.appDirectoryQueryDao.favouritesQueries +
        database.appDirectoryQueryDao.appDirectoryListeners }
  }

  override fun clear() {
    driver.execute(-81059385, """
        |DELETE
        |FROM dbAppDirectory
        """.trimMargin(), 0)
    notifyQueries(-81059385) { database.appDirectoryQueryDao.favouritesQueries +
        database.appDirectoryQueryDao.appDirectoryListeners }
  }

  /**
   * The !! on column 0 throws if a row has a NULL id.
   */
  override fun selectAllDirectories(): Query<DbAppDirectory> = Query(1436163232,
      appDirectoryListeners, driver, "AppDirectory.sq", "selectAllDirectories", """
    |SELECT dbAppDirectory.*
    |FROM dbAppDirectory
    """.trimMargin()) { cursor ->
    DbAppDirectory(
      cursor.getString(0)!!,
      cursor.getString(1)?.let { database.appDirectoryAdapter.nameAdapter.decode(it) },
      cursor.getLong(2)!! == 1L
    )
  }

  override fun selectFavourites(): Query<DbAppDirectory> = queryFavourites { appDirectoryId, name,
      favorites ->
    DbAppDirectory(appDirectoryId, name, favorites)
  }

  /**
   * Lets callers map favourite rows into any type; the WHERE clause keeps only rows whose flag is
   * 1, so the mapper always receives favorites as true.
   */
  public fun <T : Any> queryFavourites(mapper: (
    appDirectoryId: String,
    name: DbLocalizedString?,
    favorites: Boolean,
  ) -> T): Query<T> = Query(-1767181291, favouritesQueries, driver, "AppDirectory.sq",
      "selectFavourites", """
    |SELECT dbAppDirectory.*
    |FROM dbAppDirectory
    |WHERE appDirectory_favorites = 1
    """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)?.let { database.appDirectoryAdapter.nameAdapter.decode(it) },
      cursor.getLong(2)!! == 1L
    )
  }
}
