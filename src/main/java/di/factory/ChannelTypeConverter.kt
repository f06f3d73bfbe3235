/*
 * SQLDelight adapter that keeps DbNotificationChannelType in a text column, writing it with
 * toJsonClass and reading it back with fromJsonClass.
 */
package di.factory

import app.cash.sqldelight.ColumnAdapter
import app.db.fromJsonClass
import app.db.toJsonClass
import com.calvinor.android.features.notification.data.model.DbNotificationChannelType

internal object ChannelTypeConverter {

    val converter = object : ColumnAdapter<DbNotificationChannelType, String> {
        // When fromJsonClass returns null, decode throws IllegalArgumentException, so a row never
        // holds null.
        override fun decode(databaseValue: String) =
            fromJsonClass<DbNotificationChannelType>(json = databaseValue)
                ?: throw IllegalArgumentException("Required value was null.")
        override fun encode(value: DbNotificationChannelType) = value.toJsonClass()
    }
}
