/*
 * Runs SQL against the dbCurrentLearning table: one row-count query and two writes that either
 * clear the table or upsert a row. Each write runs through the driver and then calls notifyQueries
 * for that table, so queries listening on it can re-run and pick up the change.
 */
package app.learning4

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class CurrentLearningQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * COUNT(*) always returns exactly one non-null row, which is why the cursor value is read with
   * !!.
   */
  public fun counts(): Query<Long> = Query(968444717, arrayOf("dbCurrentLearning"),
      driver, "CurrentLearning.sq", "count", """
      |SELECT COUNT(*)
      |    FROM dbCurrentLearning
      """.trimMargin()) { cursor ->
    cursor.getLong(0)!!
  }

  public fun clearAll() {
    driver.execute(1925829396, """DELETE FROM dbCurrentLearning""", 0)
    notifyQueries(1925829396) { emit ->
      emit("dbCurrentLearning")
    }
  }

  public fun upsert(
    learning_id: String,
    learning_position: Long,
  ) {
    // INSERT OR REPLACE replaces any row that clashes on a unique or primary key instead of
    // failing.
    driver.execute(-1231350308, """
    |INSERT OR REPLACE INTO dbCurrentLearning(
    |       learning_id,
    |       learning_position
    |    )
    |    VALUES (
    |       ?,
    |       ?
    |    )
    """.trimMargin(), 2) {
          bindString(0, learning_id)
          bindLong(1, learning_position)
        }
    notifyQueries(-1231350308) { emit ->
      emit("dbCurrentLearning")
    }
  }
}
