package app.database5

import app.query.f_2
import app.database.c_2
import searchtab.SearchTabDeleter

public class SearchTabQueries internal constructor(
  private val database: AppDatabaseImpl,
  private val driver: c_2,
) : f_2(driver), SearchTabDeleter {
  private val searchTabListeners: MutableList<at0.b_2<*>> = dt0.a_2.a()

  private val searchTabDeleteListeners: MutableList<at0.b_2<*>> = dt0.a_2.a()

  /**
   * Removes every search tab row, then wakes both listener lists so queries reading the table
   * refresh to empty.
   */
  public override fun deleteAll() {
    driver.e(207_074_201, """
        |DELETE
        |FROM dbSearchTab
        """.trimMargin(), 0)
    // Notify the queries that read dbSearchTab
    v1(207_074_201) {
      database.searchTabQueries.searchTabDeleteListeners +
          database.searchTabQueries.searchTabListeners
    }
  }
}
