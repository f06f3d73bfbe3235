package db.converters

import app.db.fromJsonClass
import app.db.toJsonClass
import app.query.a_2
import com.calvinor.android.database.model.DbResourceItemAdditionalData
import com.calvinor.android.database.model.DbResourceItemType

internal val typeConverter = object : a_2<DbResourceItemType, String> {
    override fun b(databaseValue: String): DbResourceItemType {
        // A stored value that parses to null reads back as UNKNOWN rather than failing.
        return databaseValue.fromJsonClass() ?: DbResourceItemType.UNKNOWN
    }

    override fun a(value: DbResourceItemType): String {
        return value.toJsonClass()
    }
}

/**
 * Unlike the type converter, a null parse throws here instead of using a default.
 */
internal val additionalDataConverter = object : a_2<DbResourceItemAdditionalData, String> {
    override fun b(databaseValue: String): DbResourceItemAdditionalData {
        return requireNotNull(databaseValue.fromJsonClass())
    }

    override fun a(value: DbResourceItemAdditionalData): String {
        return value.toJsonClass()
    }
}
