/*
 * Writes to the dbSpaceNavigation table, which stores one navigation value per space id as a
 * string column. The public methods clear the whole table, clear one space, or insert or replace a
 * space's list. Each runs one statement on the driver and then notifies listeners of
 * dbSpaceNavigation under that statement's id. The list becomes column text through the
 * navigationAdapter held by the NavigationAdapterHolder passed to the constructor.
 */
package app.space

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement
import com.calvinor.android.features.navigation.data.model.DbNavigationNode as NavigationItem

public class DbSpaceNavigationQueries(
  driver: SqlDriver,
  private val dbSpaceNavigationAdapter: NavigationAdapterHolder
) : TransacterImpl(driver) {

  public fun deleteAll(): Unit {
    driver.execute(
      1265255586,
      """
      |DELETE FROM dbSpaceNavigation
      """.trimMargin(),
      0
    )
    // The DELETE has no WHERE clause, so no parameters or binder are given and every row goes;
    // listeners are notified even if the table was already empty.
    notifyQueries(1265255586) { emit ->
      emitSelectAllChange(emit)
    }
  }

  public fun deleteBySpaceId(spaceId: String): Unit {
    driver.execute(
      568463410,
      """
      |DELETE FROM dbSpaceNavigation
      |WHERE dbSpaceNavigation.space_id = ?
      """.trimMargin(),
      1
    ) {
      bindSpaceId_spaceId(spaceId)
    }
    notifyQueries(568463410) { emit ->
      emitDeleteChange(emit)
    }
  }

  public fun upsertNavigation(spaceId: String, value_: List<NavigationItem>?): Unit {
    driver.execute(
      -229960128,
      """
      |INSERT OR REPLACE INTO dbSpaceNavigation(space_id, navigation)
      |VALUES (?, ?)
      """.trimMargin(),
      2
    ) {
      bindSpaceIdAndNavigation_spaceId_value_(spaceId, value_)
    }
    notifyQueries(-229960128) { emit ->
      emitInsertChange(emit)
    }
  }

  private fun emitSelectAllChange(emit: (String) -> Unit): Unit = emit("dbSpaceNavigation")

  private fun SqlPreparedStatement.bindSpaceId_spaceId(spaceId: String): Unit {
    bindString(0, spaceId)
  }

  private fun emitDeleteChange(emit: (String) -> Unit): Unit = emit("dbSpaceNavigation")

  private fun SqlPreparedStatement.bindSpaceIdAndNavigation_spaceId_value_(spaceId: String, value_: List<NavigationItem>?):
      Unit {
    bindString(0, spaceId)
    // A null list binds SQL NULL without calling the adapter. A non-null list, even an empty one,
    // is stored as whatever encode returns, so null and an empty list stay distinguishable.
    bindString(1, value_?.let { dbSpaceNavigationAdapter.navigationAdapter.encode(it) })
  }

  private fun emitInsertChange(emit: (String) -> Unit): Unit = emit("dbSpaceNavigation")
}
