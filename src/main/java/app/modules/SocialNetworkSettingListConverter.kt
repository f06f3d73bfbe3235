/*
 * Stores a list of DbSocialNetworkSetting in one SQLDelight text column, encoding with toJsonType
 * and decoding with fromJsonType, both using one Moshi parameterized list type.
 */
package app.modules

import app.db.fromJsonType
import app.db.toJsonType
import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.features.authentication.data.model.DbSocialNetworkSetting
import com.squareup.moshi.Types
import java.lang.reflect.Type

object SocialNetworkSettingListConverter {
    val converter = object : ColumnAdapter<List<DbSocialNetworkSetting>, String> {
        // Built once as List<DbSocialNetworkSetting> and shared by decode and encode, so both
        // directions use the same element type.
        private val type: Type = Types.newParameterizedType(
            List::class.java,
            DbSocialNetworkSetting::class.java,
        )

        // A null from fromJsonType reads as an empty list.
        override fun decode(databaseValue: String): List<DbSocialNetworkSetting> =
            fromJsonType(databaseValue, type) ?: emptyList()

        override fun encode(value: List<DbSocialNetworkSetting>): String {
            return toJsonType(value, type)
        }
    }
}
