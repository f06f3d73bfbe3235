/*
 * Empties the dbCommunityFile table and then notifies the two query lists read from
 * database.communityDao, so queries registered there rerun. Inside a transaction SqlDelight holds
 * that notice until commit. clear takes no arguments and removes every row.
 */
package app.database5

import android.community.database.Refreshable
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class CommunityFileQueries(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), Refreshable {
  internal val communityFileQueries: List<Query<*>> = copyOnWriteList()

  private val communityFileListeners: List<Query<*>> = copyOnWriteList()

  override fun clear() {
    driver.execute(-765657626, """
        |DELETE
        |FROM dbCommunityFile
        """.trimMargin(), 0)
    // Tell the queries that read community files to refresh
    notifyQueries(-765657626) { database.communityDao.communityFileQueries +
        database.communityDao.communityFileListeners }
  }
}
