/*
 * Maps rows of the dbEnrollmentEntry table to DbEnrollmentEntry values or to a type the caller
 * chooses, and runs deletes and upserts on that table through an SQLDelight SqlDriver. Each select
 * returns a lazy Query. Its inner class binds the id, runs the SELECT and reads the columns by
 * position, decoding the title and description through the supplied adapters. Every write calls
 * notifyQueries with the table name "dbEnrollmentEntry". That name is the one the query classes
 * register their listeners under, so observers re-run after any insert or delete.
 */
package app.data.enrollment

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.storage.model.DbLocalizedString
import app.storage.model.DbOptionalLocalizedString

public class EnrollmentEntryQueries(
  driver: SqlDriver,
  private val dbEnrollmentEntryAdapter: DbEnrollmentEntry.EnrollmentEntryAdapters,
) : TransacterImpl(driver) {
  public fun selectByEnrollmentId(enrollmentId: String): Query<DbEnrollmentEntry> =
      selectByEnrollmentId(enrollmentId) { enrollment_id_, enrollmentJourneyId,
      enrollmentJourneyTitle, enrollmentJourneyDescription, globalProgress ->
    DbEnrollmentEntry(
      enrollment_id_,
      enrollmentJourneyId,
      enrollmentJourneyTitle,
      enrollmentJourneyDescription,
      globalProgress
    )
  }

  /**
   * Reads each row by column index 0 to 4, so the table's column order must stay id, journey id,
   * title, description, progress. A null in any column except the description makes the !! throw.
   * The title string always goes through the title adapter's decode, while a null description
   * skips its adapter and stays null.
   */
  public fun <T : Any> selectByEnrollmentId(enrollmentId: String, mapper: (
    enrollment_id: String,
    enrollmentJourneyId: String,
    enrollmentJourneyTitle: DbLocalizedString,
    enrollmentJourneyDescription: DbOptionalLocalizedString?,
    globalProgress: Long,
  ) -> T): Query<T> = SelectByEnrollmentIdQuery(enrollmentId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      dbEnrollmentEntryAdapter.enrollment_journey_titleAdapter.decode(cursor.getString(2)!!),
      cursor.getString(3)?.let { dbEnrollmentEntryAdapter.enrollment_journey_descriptionAdapter.decode(it) },
      cursor.getLong(4)!!
    )
  }

  /**
   * Returns rows of the same shape as selectByEnrollmentId, but filtered on the journey id column;
   * an id that matches nothing gives an empty result.
   */
  public fun selectByJourneyId(journeyId: String): Query<DbEnrollmentEntry> =
      selectByJourneyId(journeyId) { enrollmentId, enrollment_journey_id_,
      enrollmentJourneyTitle, enrollmentJourneyDescription, globalProgress ->
    DbEnrollmentEntry(
      enrollmentId,
      enrollment_journey_id_,
      enrollmentJourneyTitle,
      enrollmentJourneyDescription,
      globalProgress
    )
  }

  public fun <T : Any> selectByJourneyId(journeyId: String, mapper: (
    enrollmentId: String,
    enrollment_journey_id: String,
    enrollmentJourneyTitle: DbLocalizedString,
    enrollmentJourneyDescription: DbOptionalLocalizedString?,
    globalProgress: Long,
  ) -> T): Query<T> = SelectByJourneyIdQuery(journeyId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      dbEnrollmentEntryAdapter.enrollment_journey_titleAdapter.decode(cursor.getString(2)!!),
      cursor.getString(3)?.let { dbEnrollmentEntryAdapter.enrollment_journey_descriptionAdapter.decode(it) },
      cursor.getLong(4)!!
    )
  }

  public fun deleteAll() {
    // Deletes every row without binding any parameters, then notifies, so observing queries re-run
    // and see an empty table.
    driver.execute(-574606963, """DELETE FROM dbEnrollmentEntry""", 0)
    notifyQueries(-574606963) { emit ->
      emit("dbEnrollmentEntry")
    }
  }

  public fun deleteByEnrollmentId(enrollmentId: String) {
    // Only rows whose enrollment_id equals the bound string are removed; an id that matches
    // nothing deletes no rows but still notifies listeners.
    driver.execute(-824037955, """
        |DELETE FROM dbEnrollmentEntry
        |WHERE dbEnrollmentEntry.enrollment_id = ?
        """.trimMargin(), 1) {
          bindString(0, enrollmentId)
        }
    notifyQueries(-824037955) { emit ->
      emit("dbEnrollmentEntry")
    }
  }

  public fun deleteByJourneyId(journeyId: String) {
    driver.execute(85432125, """
        |DELETE FROM dbEnrollmentEntry
        |WHERE dbEnrollmentEntry.enrollment_journey_id = ?
        """.trimMargin(), 1) {
          bindString(0, journeyId)
        }
    notifyQueries(85432125) { emit ->
      emit("dbEnrollmentEntry")
    }
  }

  public fun insert(dbEnrollmentEntry: DbEnrollmentEntry) {
    // INSERT OR REPLACE makes this an upsert: a row that clashes with a uniqueness constraint of
    // the table is replaced rather than raising an error.
    driver.execute(-1431124299, """
        |INSERT OR REPLACE INTO dbEnrollmentEntry (enrollment_id, enrollment_journey_id, enrollment_journey_title, enrollment_journey_description, enrollment_globalProgress) VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
          bindString(0, dbEnrollmentEntry.enrollment_id)
          bindString(1, dbEnrollmentEntry.enrollment_journey_id)
          bindString(2, dbEnrollmentEntryAdapter.enrollment_journey_titleAdapter.encode(dbEnrollmentEntry.enrollment_journey_title))
          // A null description is bound as SQL NULL without calling the adapter, which matches the
          // null check on the read side.
          bindString(3,
              dbEnrollmentEntry.enrollment_journey_description?.let { dbOptionalLocalizedString ->
            dbEnrollmentEntryAdapter.enrollment_journey_descriptionAdapter.encode(dbOptionalLocalizedString)
          })
          bindLong(4, dbEnrollmentEntry.enrollment_globalProgress)
        }
    notifyQueries(-1431124299) { emit ->
      emit("dbEnrollmentEntry")
    }
  }

  /**
   * Keeps the bound id so each execute re-runs the same filter. Listeners are attached to the
   * driver under the table name, which is the key notifyQueries uses in the write methods.
   */
  private inner class SelectByEnrollmentIdQuery<out T : Any>(
    public val enrollmentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("dbEnrollmentEntry", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbEnrollmentEntry", listener = listener)
    }

    /**
     * SELECT * depends on the table's column order lining up with the indices the outer mapper
     * reads.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-429671589, """
    |SELECT *
    |FROM dbEnrollmentEntry
    |WHERE dbEnrollmentEntry.enrollment_id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, enrollmentId)
    }

    override fun toString(): String = "EnrollmentEntry.sq:selectByEnrollmentId"
  }

  /**
   * Works like SelectByEnrollmentIdQuery but binds journeyId against enrollment_journey_id.
   */
  private inner class SelectByJourneyIdQuery<out T : Any>(
    public val journeyId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("dbEnrollmentEntry", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbEnrollmentEntry", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2088493473, """
    |SELECT *
    |FROM dbEnrollmentEntry
    |WHERE dbEnrollmentEntry.enrollment_journey_id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, journeyId)
    }

    override fun toString(): String = "EnrollmentEntry.sq:selectByJourneyId"
  }
}
