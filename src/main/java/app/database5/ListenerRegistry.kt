/*
 * Holds copy-on-write lists of SQLDelight Query objects, one per group of tables, and gets
 * transaction support from TransacterImpl.
 */
package app.database5

import app.query.DatabaseTransactions
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

public class ListenerRegistry internal constructor(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), DatabaseTransactions {
  private val mobileConfigListeners: MutableList<Query<*>> = copyOnWriteList()

  private val mobileConfigDeleteListeners: MutableList<Query<*>> = copyOnWriteList()

  private val mobileConfigSelectListeners: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Other query classes can reach the public lists through the database and hand them to
   * notifyQueries, which re-runs every query registered in them. Copy-on-write lets queries join
   * or leave while a notification iterates.
   */
  public val searchTabListeners: MutableList<Query<*>> = copyOnWriteList()

  public val postListeners: MutableList<Query<*>> = copyOnWriteList()

  public val shareListeners: MutableList<Query<*>> = copyOnWriteList()

  public val deepLinkListeners: MutableList<Query<*>> = copyOnWriteList()

  public val exploreListeners: MutableList<Query<*>> = copyOnWriteList()
}
