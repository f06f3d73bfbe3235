/*
 * Writes rows of the dbSpaceIdentifier table: it deletes every row for one space id, or it inserts
 * or replaces one id and slug pair. Each public method runs one statement through driver.execute
 * and fills the ? placeholders with a private binder extension. It then calls notifyQueries with
 * the same integer id, so queries listening on dbSpaceIdentifier are refreshed.
 */
package app.space

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

public class DbSpaceIdentifierQueries(driver: SqlDriver) : TransacterImpl(driver) {

  public fun deleteBySpaceId(spaceId: String): Unit {
    driver.execute(
      1825966599,
      """
      |DELETE FROM dbSpaceIdentifier
      |WHERE dbSpaceIdentifier.space_id = ?
      """.trimMargin(),
      1
    ) {
      bindBindSpaceId_SpaceId(spaceId)
    }
    // Listeners are told only after execute returns; if the statement throws, notifyQueries is
    // never reached.
    notifyQueries(1825966599) { emit ->
      emitDeleteChange(emit)
    }
  }

  public fun upsertSpaceIdentifier(dbSpaceIdentifier: DbSpaceIdentifier): Unit {
    driver.execute(
      1027543061,
      "INSERT OR REPLACE INTO dbSpaceIdentifier (space_id, space_slug) VALUES (?, ?)",
      2
    ) {
      bindUpsertSpaceIdentifier_Value(dbSpaceIdentifier)
    }
    notifyQueries(1027543061) { emit ->
      emitInsertChange(emit)
    }
  }

  private fun SqlPreparedStatement.bindBindSpaceId_SpaceId(spaceId: String): Unit {
    bindString(0, spaceId)
  }

  private fun emitDeleteChange(emit: (String) -> Unit): Unit = emit("dbSpaceIdentifier")

  /**
   * Binder indexes start at 0 and follow the INSERT's column order, so slot 0 is space_id and slot
   * 1 is space_slug; the parameter count of 2 passed to execute must match.
   */
  private fun SqlPreparedStatement.bindUpsertSpaceIdentifier_Value(dbSpaceIdentifier: DbSpaceIdentifier): Unit {
    bindString(0, dbSpaceIdentifier.space_id)
    bindString(1, dbSpaceIdentifier.space_slug)
  }

  private fun emitInsertChange(emit: (String) -> Unit): Unit = emit("dbSpaceIdentifier")
}
