/*
 * Stores a list of DbOrganizationFeature in one SQLDelight text column, writing it with toJsonType
 * and reading it with fromJsonType, both given the same Moshi list type.
 */
package app.modules

import app.db.fromJsonType
import app.db.toJsonType
import app.cash.sqldelight.ColumnAdapter
import owner.model.DbOrganizationFeature
import com.squareup.moshi.Types
import java.lang.reflect.Type

object OrganizationFeatureListConverter {
    val converter = object : ColumnAdapter<List<DbOrganizationFeature>, String> {
        private val type: Type = Types.newParameterizedType(
            List::class.java,
            DbOrganizationFeature::class.java,
        )

        // When fromJsonType returns null, the column reads as an empty list rather than null.
        override fun decode(databaseValue: String): List<DbOrganizationFeature> =
            fromJsonType(databaseValue, type) ?: emptyList()

        override fun encode(value: List<DbOrganizationFeature>): String =
            toJsonType(value, type)
    }
}
