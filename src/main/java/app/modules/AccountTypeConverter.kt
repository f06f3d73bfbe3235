/*
 * Maps a DbAccountType to one SQLDelight text column: encode turns it into a string with
 * toJsonClass, and decode rebuilds it with fromJsonClass.
 */
package app.modules

import app.db.fromJsonClass
import app.db.toJsonClass
import app.cash.sqldelight.ColumnAdapter
import owner.model.DbAccountType

object AccountTypeConverter {
    val converter = object : ColumnAdapter<DbAccountType, String> {
        // If fromJsonClass returns null, requireNotNull throws IllegalArgumentException with the
        // message below.
        override fun decode(databaseValue: String): DbAccountType =
            requireNotNull(fromJsonClass(databaseValue, DbAccountType::class.java)) {
                "Converting a text value from DB to DbAccountType never produce a null"
            }

        override fun encode(value: DbAccountType): String {
            return toJsonClass(value, DbAccountType::class.java)
        }
    }
}
