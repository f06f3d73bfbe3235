/*
 * Maps a DbCustomization to one SQLDelight text column: encode writes it as a string with
 * toJsonClass, and decode reads it back with fromJsonClass.
 */
package app.modules

import app.db.fromJsonClass
import app.db.toJsonClass
import app.cash.sqldelight.ColumnAdapter
import owner.model.DbCustomization

object CustomizationConverter {
    val converter = object : ColumnAdapter<DbCustomization, String> {
        // A null result from fromJsonClass makes requireNotNull throw IllegalArgumentException, so
        // decode never returns null.
        override fun decode(databaseValue: String): DbCustomization =
            requireNotNull(fromJsonClass(databaseValue, DbCustomization::class.java)) {
                "Converting a text value from DB to DbCustomization never produce a null"
            }

        override fun encode(value: DbCustomization): String {
            return toJsonClass(value, DbCustomization::class.java)
        }
    }
}
