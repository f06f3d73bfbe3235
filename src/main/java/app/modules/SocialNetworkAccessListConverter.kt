/*
 * Stores a list of DbSocialNetworkAccess in one SQLDelight text column, writing it with toJsonType
 * and reading it with fromJsonType, both using one Moshi parameterized list type.
 */
package app.modules

import app.db.fromJsonType
import app.db.toJsonType
import app.cash.sqldelight.ColumnAdapter
import owner.model.DbSocialNetworkAccess
import com.squareup.moshi.Types
import java.lang.reflect.Type

object SocialNetworkAccessListConverter {
    val converter = object : ColumnAdapter<List<DbSocialNetworkAccess>, String> {
        private val type: Type = Types.newParameterizedType(
            List::class.java,
            DbSocialNetworkAccess::class.java,
        )

        // A null result from fromJsonType is turned into an empty list, so callers never see null.
        override fun decode(databaseValue: String): List<DbSocialNetworkAccess> =
            fromJsonType(databaseValue, type) ?: emptyList()

        override fun encode(value: List<DbSocialNetworkAccess>): String {
            return toJsonType(value, type)
        }
    }
}
