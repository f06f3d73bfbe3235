/*
 * Keeps DbReactionCounts in a text column as JSON.
 */
package db.converters

import app.db.fromJsonClass
import app.db.toJsonClass
import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.database.model.DbReactionCounts

internal val reactionCountsConverter = object : ColumnAdapter<DbReactionCounts, String> {
    override fun decode(databaseValue: String): DbReactionCounts {
        // When the stored text parses to null, decoding falls back to a value built from an empty
        // list and 0 instead of throwing.
        return databaseValue.fromJsonClass() ?: DbReactionCounts(emptyList(), 0)
    }

    override fun encode(value: DbReactionCounts): String {
        return value.toJsonClass()
    }
}
