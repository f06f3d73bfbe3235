/*
 * SQLDelight column adapter that stores a DbPostVote as JSON text through the shared app.db
 * helpers.
 */
package community.db.converters

import app.db.fromJsonClass
import app.db.toJsonClass
import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.features.community.data.model.DbPostVote

object PostVoteConverters {
    val converter = object : ColumnAdapter<DbPostVote, String> {
        // A null parse throws IllegalArgumentException, so the result is never null.
        override fun decode(databaseValue: String) = requireNotNull(fromJsonClass<DbPostVote>(databaseValue))
        override fun encode(value: DbPostVote) = toJsonClass(value)
    }
}
