/*
 * Counts, writes and lists enrollments held in dbEnrollment, a table that pairs an enrollment id
 * and a journey id with a position. selectAll joins it to dbEnrollmentEntry on both ids and orders
 * the result by position, so an entry appears only when a dbEnrollment row with matching ids
 * exists. That query watches both table names, so a write notified under either table makes it
 * re-run.
 */
package app.data.enrollment

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.storage.model.DbLocalizedString
import app.storage.model.DbOptionalLocalizedString

public class EnrollmentQueries(
  driver: SqlDriver,
  private val dbEnrollmentEntryAdapter: DbEnrollmentEntry.EnrollmentEntryAdapters,
) : TransacterImpl(driver) {
  public fun countEnrollments(): Query<Long> = Query(-777072214,
      arrayOf("dbEnrollment"), driver, "Enrollment.sq", "count", """
  |SELECT COUNT(*)
  |FROM dbEnrollment
  """.trimMargin(), ::mapCount)

  /**
   * Reads the single COUNT(*) column; COUNT always returns one row, so an empty table gives 0
   * rather than a null.
   */
  private fun mapCount(cursor: SqlCursor): Long = cursor.getLong(0)!!

  public fun deleteAll() {
    driver.execute(1869468433, """DELETE FROM dbEnrollment""", 0)
    notifyQueries(1869468433) { emit ->
      emit("dbEnrollment")
    }
  }

  /**
   * Stores the position as a Long; selectAll sorts ascending by it, so positions 2, 0, 1 come out
   * in the order 0, 1, 2.
   */
  public fun insertOrReplace(dbEnrollment: DbEnrollment) {
    driver.execute(1320768945, """
        |INSERT OR REPLACE INTO dbEnrollment (enrollment_id, enrollment_journey_id, position) VALUES (?, ?, ?)
        """.trimMargin(), 3) {
          bindString(0, dbEnrollment.enrollment_id)
          bindString(1, dbEnrollment.enrollment_journey_id)
          bindLong(2, dbEnrollment.position)
        }
    notifyQueries(1320768945) { emit ->
      emit("dbEnrollment")
    }
  }

  public fun selectAll(): Query<DbEnrollmentEntry> = selectAll { enrollmentId_,
      enrollmentJourneyId, enrollmentJourneyTitle, enrollmentJourneyDescription, globalProgress ->
    DbEnrollmentEntry(
      enrollmentId_,
      enrollmentJourneyId,
      enrollmentJourneyTitle,
      enrollmentJourneyDescription,
      globalProgress
    )
  }

  /**
   * The inner join drops any entry that has no dbEnrollment row with both the same enrollment id
   * and the same journey id. Columns are read by index, as in the entry table's own selects.
   */
  public fun <T : Any> selectAll(mapper: (
    enrollmentId: String,
    enrollmentJourneyId: String,
    enrollmentJourneyTitle: DbLocalizedString,
    enrollmentJourneyDescription: DbOptionalLocalizedString?,
    globalProgress: Long,
  ) -> T): Query<T> = Query(512202272, arrayOf("dbEnrollmentEntry", "dbEnrollment"), driver,
      "Enrollment.sq", "selectAll", """
  |SELECT dbEnrollmentEntry.*
  |FROM dbEnrollment
  |INNER JOIN dbEnrollmentEntry
  |    ON dbEnrollment.enrollment_id = dbEnrollmentEntry.enrollment_id
  |    AND dbEnrollment.enrollment_journey_id = dbEnrollmentEntry.enrollment_journey_id
  |ORDER BY position ASC
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      dbEnrollmentEntryAdapter.enrollment_journey_titleAdapter.decode(cursor.getString(2)!!),
      cursor.getString(3)?.let { dbEnrollmentEntryAdapter.enrollment_journey_descriptionAdapter.decode(it) },
      cursor.getLong(4)!!
    )
  }
}
