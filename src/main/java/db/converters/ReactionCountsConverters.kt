package db.converters

import app.db.fromJsonClass
import app.db.toJsonClass
import app.query.a_2
import com.calvinor.android.database.model.DbReactionCounts

internal val reactionCountsConverter = object : a_2<DbReactionCounts, String> {
    override fun b(databaseValue: String): DbReactionCounts {
        // A stored value that parses to null falls back to no reactions and a count of zero.
        return databaseValue.fromJsonClass() ?: DbReactionCounts(emptyList(), 0)
    }

    override fun a(value: DbReactionCounts): String {
        return value.toJsonClass()
    }
}
