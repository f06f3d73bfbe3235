package app.database5

import android.community.database.Refreshable

internal class CommunityFileQueries(
  private val database: AppDatabaseImpl,
  private val driver: ct0.c_2,
) : at0.f_2(driver), Refreshable {
  internal val communityFileQueries: List<at0.b_2<*>> = dt0.a_2.a()

  private val communityFileListeners: List<at0.b_2<*>> = dt0.a_2.a()

  /**
   * Refreshing here means clearing every cached community file and letting the notified queries
   * reload.
   */
  override fun refresh() {
    driver.e(-765657626, """
        |DELETE
        |FROM dbCommunityFile
        """.trimMargin(), 0)
    // Tell the queries that read community files to refresh
    v1(-765657626) { database.communityDao.communityFileQueries +
        database.communityDao.communityFileListeners }
  }
}
