/*
 * Reads, writes and clears the learner summary of points, time and completed trainings, all held
 * as Long. Reads go through a Query that watches dbLearnerSummary. Each write or clear names that
 * table to notifyQueries, so an observer of selectLearnerSummary is told to re-run after
 * saveLearnerSummary or clearLearnerSummary.
 */
package app.learning4

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

class LearnerSummaryQueries(driver: SqlDriver): TransacterImpl(driver) {
    /**
     * Each row becomes a ContentState.
     */
    fun selectLearnerSummary(): Query<ContentState> = selectLearnerSummaryMapped({ points, time, completedTrainings ->
        createLearnerSummary(
            points,
            time,
            completedTrainings
        )
    })

    /**
     * LIMIT 1 caps the result at one row. On an empty table the query yields no row, so
     * executeAsOne would throw while executeAsOneOrNull returns null.
     */
    fun <T : Any> selectLearnerSummaryMapped(mapper: (Long, Long, Long) -> T): Query<T> =
        Query(2036153943,
            arrayOf("dbLearnerSummary"), driver, "LearnerSummary.sq", "selectLearnerSummary",
        "SELECT dbLearnerSummary.*\nFROM dbLearnerSummary\nLIMIT 1"){ cursor ->
        mapLearnerSummaryRow(mapper, cursor)
    }

    /**
     * SELECT * returns the columns in table order, points then time then completed trainings, so
     * indexes 0, 1 and 2 match the mapper's arguments. A NULL in any of them makes the !! throw.
     */
    private fun <T : Any> mapLearnerSummaryRow(mapper: (Long, Long, Long) -> T,
        cursor: SqlCursor): T = mapper(
        cursor.getLong(0)!!,
        cursor.getLong(1)!!,
        cursor.getLong(2)!!
    )

    private fun createLearnerSummary(learner_summary_points: Long, learner_summary_time: Long,
        learner_summary_completed_trainings: Long): ContentState =
        ContentState(learner_summary_points,
        learner_summary_time,
        learner_summary_completed_trainings)

    fun saveLearnerSummary(
        learner_summary_points: Long,
        learner_summary_time: Long,
        learner_summary_completed_trainings: Long
    ) {
        // The three placeholders are bound by 0-based index in bindLearnerSummary; the 3 tells the
        // driver how many parameters to expect.
        driver.execute(1066499412, """
            |INSERT OR REPLACE INTO dbLearnerSummary(
            |    learner_summary_points,
            |    learner_summary_time,
            |    learner_summary_completed_trainings
            |)
            |VALUES (
            |    ?,
            |    ?,
            |    ?
            |)
        """.trimMargin(), 3) {
            bindLearnerSummary(learner_summary_points, learner_summary_time,
                    learner_summary_completed_trainings, this)
        }
        notifyQueries(1066499412) { emit -> notifyLearnerSummaryInserted(emit) }
    }

    fun clearLearnerSummary() {
        // Deletes every row. The notification below runs even when the table was already empty.
        driver.execute(1083790832, """DELETE FROM dbLearnerSummary""", 0)
        notifyQueries(1083790832) { emit -> notifyLearnerSummaryChanged(emit) }
    }

    private fun bindLearnerSummary(learner_summary_points: Long, learner_summary_time: Long,
        learner_summary_completed_trainings: Long, statement: SqlPreparedStatement) {
        with(statement) {
            bindLong(0, learner_summary_points)
            bindLong(1, learner_summary_time)
            bindLong(2, learner_summary_completed_trainings)
        }
    }

    private fun notifyLearnerSummaryChanged(emit: (String) -> Unit) {
        emit("dbLearnerSummary")
    }

    private fun notifyLearnerSummaryInserted(emit: (String) -> Unit) {
        emit("dbLearnerSummary")
    }
}
