package app.learning4

import i9.Query
import i9.i_2
import l9.SqlDriver
import l9.SqlPreparedStatement

class MandatoryLearningQueries(driver: SqlDriver): i_2(driver) {
    /**
     * COUNT(*) always returns exactly one row, even for an empty table, so the non-null assertion
     * holds.
     */
    fun countMandatoryLearning(): Query<Long> = i9.e_2.a(-26886643, arrayOf("dbMandatoryLearning"), a(), "MandatoryLearning.sq", "count", """
        |SELECT COUNT(*)
        |    FROM dbMandatoryLearning
    """.trimMargin()) { cursor ->
        cursor.getLong(0)!!
    }

    fun clearMandatoryLearning() {
        // Clears every row, after which the count reads 0.
        a().e(1413600756, """DELETE FROM dbMandatoryLearning""", 0)
        b(1413600756) { emit -> notifyMandatoryLearningChanged(emit) }
    }

    fun insertMandatoryLearning(
        learning_id: String,
        learning_position: Long
    ) {
        // A clashing row is replaced, not rejected. The number -1590614052 is reused on the notify
        // line and must match.
        a().e(-1590614052, """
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
        b(-1590614052) { emit -> notifyMandatoryLearningInserted(emit) }
    }

    private fun bindMandatoryLearning(learning_id: String, learning_position: Long,
        statement: SqlPreparedStatement) {
        with(statement) {
            // A String then a Long, in the column order of the INSERT.
            c(0, learning_id)
            d(1, learning_position)
        }
    }

    private fun notifyMandatoryLearningChanged(emit: (String) -> Unit) {
        emit("dbMandatoryLearning")
    }

    private fun notifyMandatoryLearningInserted(emit: (String) -> Unit) {
        emit("dbMandatoryLearning")
    }
}
