/*
 * Lets SQLDelight store DbCommentableEntityType in a text column by turning it into JSON with
 * toJsonClass and back with fromJsonClass.
 */
package app.comment.database

import app.cash.sqldelight.ColumnAdapter
import app.db.fromJsonClass
import app.db.toJsonClass
import com.calvinor.android.features.comment.model.DbCommentableEntityType

internal val converter: ColumnAdapter<DbCommentableEntityType, String> =
    object : ColumnAdapter<DbCommentableEntityType, String> {
        override fun encode(value: DbCommentableEntityType) = toJsonClass(value, DbCommentableEntityType::class.java)

        // requireNotNull throws IllegalArgumentException when parsing yields null.
        override fun decode(databaseValue: String) =
            requireNotNull(fromJsonClass(databaseValue, DbCommentableEntityType::class.java))
    }
