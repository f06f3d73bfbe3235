/*
 * Empties the dbSearchTab table and notifies the two search tab listener lists reached through
 * database.searchTabDao, so queries registered there can re-run.
 */
package app.database5

import searchtab.SearchTabDeleter
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

public class SearchTabQueries internal constructor(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), SearchTabDeleter {
  private val searchTabListeners: MutableList<Query<*>> = copyOnWriteList()

  private val searchTabDeleteListeners: MutableList<Query<*>> = copyOnWriteList()

  public override fun clear() {
    driver.execute(207_074_201, """
        |DELETE
        |FROM dbSearchTab
        """.trimMargin(), 0)
    // Notify the queries that read dbSearchTab
    notifyQueries(207_074_201) {
      // Both lists are joined into a new list when notifyQueries evaluates this lambda, so queries
      // registered by then are included.
      database.searchTabDao.searchTabDeleteListeners +
          database.searchTabDao.searchTabListeners
    }
  }
}
