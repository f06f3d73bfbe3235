/*
 * SQLDelight adapter that keeps DbNotificationApiType in a text column, writing it with
 * toJsonClass and reading it with fromJsonClass.
 */
package di.factory

import app.cash.sqldelight.ColumnAdapter
import app.db.fromJsonClass
import app.db.toJsonClass
import com.calvinor.android.features.notification.data.model.DbNotificationApiType

internal object ApiTypeConverter {

    val converter = object : ColumnAdapter<DbNotificationApiType, String> {
        // When fromJsonClass returns null, decode throws IllegalArgumentException, so a row never
        // holds null.
        override fun decode(databaseValue: String) =
            fromJsonClass<DbNotificationApiType>(json = databaseValue)
                ?: throw IllegalArgumentException("Required value was null.")
        override fun encode(value: DbNotificationApiType) = value.toJsonClass()
    }
}
