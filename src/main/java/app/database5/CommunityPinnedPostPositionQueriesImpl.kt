/*
 * Empties dbCommunityPinnedPostPosition. clear runs one unconditional DELETE and then calls
 * notifyQueries with the list reached through database.directoryDao, so those listening queries
 * re-run.
 */
package app.database5

import app.database.Database
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.internal.copyOnWriteList
import android.community.database.Dismissible

internal class CommunityPinnedPostPositionQueriesImpl(
    private val database: AppDatabaseImpl,
    private val driver: Database,
) : TransacterImpl(driver), Dismissible {
    internal val queryList: MutableList<Query<*>> = copyOnWriteList()

    public override fun clear() {
        driver.execute(98050081, """
        |DELETE
        |FROM dbCommunityPinnedPostPosition
        """.trimMargin(), 0)
        notifyQueries(98050081) { database.directoryDao.run { queryList } }
    }
}
