/*
 * Stores a list of DbSocialNetworkCapability in one SQLDelight text column, encoding with
 * toJsonType and decoding with fromJsonType, both using the same Moshi parameterized list type.
 */
package app.modules

import app.db.fromJsonType
import app.db.toJsonType
import app.cash.sqldelight.ColumnAdapter
import owner.model.DbSocialNetworkCapability
import com.squareup.moshi.Types
import java.lang.reflect.Type

object SocialNetworkCapabilityListConverter {
    val converter = object : ColumnAdapter<List<DbSocialNetworkCapability>, String> {
        // Built once per adapter as List<DbSocialNetworkCapability>, so both directions use the
        // same element type.
        private val type: Type = Types.newParameterizedType(
            List::class.java,
            DbSocialNetworkCapability::class.java,
        )

        // A null from fromJsonType becomes an empty list.
        override fun decode(databaseValue: String): List<DbSocialNetworkCapability> =
            fromJsonType(databaseValue, type) ?: emptyList()

        override fun encode(value: List<DbSocialNetworkCapability>): String {
            return toJsonType(value, type)
        }
    }
}
