/*
 * Empties dbFeedPostPosition. clear runs an unconditional DELETE and then notifies listeners.
 */
package app.database5

import app.database.Database
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.internal.copyOnWriteList
import android.community.database.Disposable

internal class FeedPostPositionQueriesImpl(
    private val database: AppDatabaseImpl,
    private val driver: Database,
) : TransacterImpl(driver), Disposable {
    internal val postQueryList: MutableList<Query<*>> = copyOnWriteList()
    private val positionQueryList: MutableList<Query<*>> = copyOnWriteList()

    public override fun clear() {
        driver.execute(996038942, """
        |DELETE
        |FROM dbFeedPostPosition
        """.trimMargin(), 0)
        // The + joins the two lists into one new list, so queries from both are notified in a
        // single call.
        notifyQueries(996038942) { database.groupDao.run { postQueryList } +
                database.groupDao.run { positionQueryList } }
    }
}
