/*
 * Provides two column adapters that store resource-item values as JSON text. They differ only in
 * what they do when parsing returns null.
 */
package db.converters

import app.db.fromJsonClass
import app.db.toJsonClass
import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.database.model.DbResourceItemAdditionalData
import com.calvinor.android.database.model.DbResourceItemType

internal val typeConverter = object : ColumnAdapter<DbResourceItemType, String> {
    override fun decode(databaseValue: String): DbResourceItemType {
        // A null parse result reads as UNKNOWN rather than failing, so the row can still be
        // loaded.
        return databaseValue.fromJsonClass() ?: DbResourceItemType.UNKNOWN
    }

    override fun encode(value: DbResourceItemType): String {
        return value.toJsonClass()
    }
}

internal val additionalDataConverter = object : ColumnAdapter<DbResourceItemAdditionalData, String> {
    override fun decode(databaseValue: String): DbResourceItemAdditionalData {
        // Unlike the type adapter, this adapter has no fallback, so a null parse result throws
        // IllegalArgumentException.
        return requireNotNull(databaseValue.fromJsonClass())
    }

    override fun encode(value: DbResourceItemAdditionalData): String {
        return value.toJsonClass()
    }
}
