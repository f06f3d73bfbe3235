/*
 * Deletes every row of dbCommunityPostPosition in one statement and then tells live queries to
 * re-run.
 */
package app.database5

import android.community.database.Cancellable
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class CommunityPostPositionQueries(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : Cancellable,
    TransacterImpl(driver) {
  public override fun clear() {
    driver.execute(-1644208999, """
        |DELETE
        |FROM dbCommunityPostPosition
        """.trimMargin(), 0)
    // Only listeners in communityEntryDao.selectPositions are notified, not the selectPositions
    // list on this class.
    notifyQueries(-1644208999) { database.communityEntryDao.selectPositions }
  }

  internal val selectPositions: MutableList<Query<*>> = copyOnWriteList()
}
