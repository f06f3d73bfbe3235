package app.database5

import app.directory.data.AppDirectoryDao
import app.directory.data.DbAppDirectory
import app.storage.model.DbLocalizedString

/**
 * Every write notifies both the favourites query and the general listeners, so either kind of
 * reader sees deletes and inserts.
 */
internal class AppDirectoryQueries(
  private val database: AppDatabaseImpl,
  private val driver: ct0.c_2,
) : at0.f_2(driver), AppDirectoryDao {
  private val appDirectoryListeners: List<at0.b_2<*>> = dt0.a_2.a()

  private val favouritesQueries: List<at0.b_2<*>> = dt0.a_2.a()

  override fun delete(appDirectoryId: String) {
    driver.e(1782167660, """
        |DELETE
        |FROM dbAppDirectory
        |WHERE appDirectory_id = ?
        """.trimMargin(), 1) {
      c(1, appDirectoryId)
    }
    // Tell the queries that read app directories to refresh
    v1(1782167660) { database.appDirectoryEntryQueryDao.favouritesQueries +
        database.appDirectoryEntryQueryDao.appDirectoryListeners }
  }

  override fun insert(dbAppDirectory: DbAppDirectory) {
    // INSERT OR REPLACE overwrites an existing directory with the same id.
    driver.e(-1207013975, """
        |INSERT OR REPLACE INTO dbAppDirectory
        |VALUES (?, ?, ?)
        """.trimMargin(), 3) {
      c(1, dbAppDirectory.id)
      // A null name is stored as NULL. Otherwise it goes through the name adapter, which the read
      // side reverses with b.
      c(2, dbAppDirectory.name?.let { database.appDirectoryAdapter.nameAdapter.a(it) })
      // The favourites flag is stored as 1 or 0 because the column holds a Long. The favourites
      // query filters on 1.
      d(3, if (dbAppDirectory.favorites) 1L else 0L)
    }
    v1(-1207013975) { database.appDirectoryEntryQueryDao.favouritesQueries +
        database.appDirectoryEntryQueryDao.appDirectoryListeners }
  }

  override fun deleteAll() {
    driver.e(-81059385, """
        |DELETE
        |FROM dbAppDirectory
        """.trimMargin(), 0)
    v1(-81059385) { database.appDirectoryEntryQueryDao.favouritesQueries +
        database.appDirectoryEntryQueryDao.appDirectoryListeners }
  }

  override fun selectFavourites(): at0.b_2<DbAppDirectory> = queryFavourites { appDirectoryId, name,
      favorites ->
    DbAppDirectory(appDirectoryId, name, favorites)
  }

  public fun <T : Any> queryFavourites(mapper: (
    appDirectoryId: String,
    name: DbLocalizedString?,
    favorites: Boolean,
  ) -> T): at0.b_2<T> = at0.c_2.a(-1767181291, favouritesQueries, driver, "AppDirectory.sq",
      "selectFavourites", """
    |SELECT dbAppDirectory.*
    |FROM dbAppDirectory
    |WHERE appDirectory_favorites = 1
    """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)?.let { database.appDirectoryAdapter.nameAdapter.b(it) },
      cursor.getLong(2)!! == 1L
    )
  }
}
