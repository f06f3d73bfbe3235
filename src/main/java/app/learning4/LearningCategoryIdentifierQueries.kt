/*
 * Records that a learning belongs to a learning category by inserting the (category id, learning
 * id) pair into dbLearningCategoryIdentifier, then notifying listeners of that table.
 */
package app.learning4

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

class LearningCategoryIdentifierQueries(driver: SqlDriver): TransacterImpl(driver) {
    fun insertLearningCategoryIdentifier(
        learning_category_id: String,
        learning_id: String
    ) {
        // OR IGNORE in the statement overrides the table's ON CONFLICT REPLACE. Inserting a pair
        // that is already stored leaves the old row and raises no error, and notifyQueries below
        // still runs either way.
        driver.execute(962167156, """
            |INSERT OR IGNORE INTO dbLearningCategoryIdentifier(
            |    learning_category_id,
            |    learning_id
            |)
            |VALUES (
            |    ?,
            |    ?
            |)
        """.trimMargin(), 2) {
            bindLearningCategoryIdentifier(learning_category_id, learning_id, this)
        }
        notifyQueries(962167156) { emit -> notifyLearningCategoryIdentifierChanged(emit) }
    }

    private fun bindLearningCategoryIdentifier(learning_category_id: String, learning_id: String,
        statement: SqlPreparedStatement) {
        with(statement) {
            bindString(0, learning_category_id)
            bindString(1, learning_id)
        }
    }

    private fun notifyLearningCategoryIdentifierChanged(emit: (String) -> Unit) {
        emit("dbLearningCategoryIdentifier")
    }
}
