/*
 * Keeps the ordered list of mandatory learning ids in dbMandatoryLearning: insert one id with its
 * position, count the rows, or empty the table. Inserts and clears notify that table, so the count
 * Query re-runs for its observers.
 */
package app.learning4

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

class MandatoryLearningQueries(driver: SqlDriver): TransacterImpl(driver) {
    /**
     * COUNT(*) always returns exactly one row, with 0 on an empty table, so the !! never meets a
     * NULL.
     */
    fun countMandatoryLearning(): Query<Long> = Query(-26886643, arrayOf("dbMandatoryLearning"), driver, "MandatoryLearning.sq", "count", """
        |SELECT COUNT(*)
        |    FROM dbMandatoryLearning
    """.trimMargin()) { cursor ->
        cursor.getLong(0)!!
    }

    fun clearMandatoryLearning() {
        driver.execute(1413600756, """DELETE FROM dbMandatoryLearning""", 0)
        notifyQueries(1413600756) { emit -> notifyMandatoryLearningChanged(emit) }
    }

    fun insertMandatoryLearning(
        learning_id: String,
        learning_position: Long
    ) {
        // A learning_id already stored is replaced. Inserting id x at position 2 and then at
        // position 5 leaves one row, with position 5.
        driver.execute(-1590614052, """
            |INSERT OR REPLACE INTO dbMandatoryLearning(
            |       learning_id,
            |       learning_position
            |    )
            |    VALUES (
            |       ?,
            |       ?
            |    )
        """.trimMargin(), 2) {
            bindMandatoryLearning(learning_id, learning_position, this)
        }
        notifyQueries(-1590614052) { emit -> notifyMandatoryLearningInserted(emit) }
    }

    private fun bindMandatoryLearning(learning_id: String, learning_position: Long,
        statement: SqlPreparedStatement) {
        with(statement) {
            bindString(0, learning_id)
            bindLong(1, learning_position)
        }
    }

    private fun notifyMandatoryLearningChanged(emit: (String) -> Unit) {
        emit("dbMandatoryLearning")
    }

    private fun notifyMandatoryLearningInserted(emit: (String) -> Unit) {
        emit("dbMandatoryLearning")
    }
}
