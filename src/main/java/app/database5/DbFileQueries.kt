/*
 * Empties the dbFile table in one DELETE and then notifies the queries registered in
 * database.fileDao.selectDbFiles so they re-run.
 */
package app.database5

import android.community.database.Resettable
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class DbFileQueries(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : Resettable,
    TransacterImpl(driver) {
  public override fun clear() {
    driver.execute(-910590999, """
        |DELETE
        |FROM dbFile
        """.trimMargin(), 0)
    // Listeners in fileDao.selectDbFiles are notified, not the private list on this class.
    notifyQueries(-910590999) { database.fileDao.selectDbFiles }
  }

  private val selectDbFiles: MutableList<Query<*>> = copyOnWriteList()
}
