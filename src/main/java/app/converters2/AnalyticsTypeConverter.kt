/*
 * Adapts a DbAnalyticsType column for SQLDelight by storing it as JSON text, using the fromJson2
 * and toJson2 helpers with the class passed explicitly.
 */
package app.converters2

import analytics.fromJson2
import analytics.toJson2
import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.database.analytics.data.model.DbAnalyticsType

object AnalyticsTypeConverter {

    val converter: ColumnAdapter<DbAnalyticsType, String> = object : ColumnAdapter<DbAnalyticsType, String> {
        override fun decode(databaseValue: String): DbAnalyticsType {
            // requireNotNull turns a null parse result into an IllegalArgumentException rather
            // than returning null.
            return requireNotNull(databaseValue.fromJson2(DbAnalyticsType::class.java)) as DbAnalyticsType
        }

        override fun encode(value: DbAnalyticsType): String {
            return value.toJson2(DbAnalyticsType::class.java)
        }
    }
}
