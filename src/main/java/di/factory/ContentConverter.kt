/*
 * Column adapter that stores a DbNotificationContent as a JSON string via toJsonClass and rebuilds
 * it with fromJsonClass.
 */
package di.factory

import app.cash.sqldelight.ColumnAdapter
import app.db.fromJsonClass
import app.db.toJsonClass
import com.calvinor.android.features.notification.data.model.DbNotificationContent

internal object ContentConverter {

    val converter = object : ColumnAdapter<DbNotificationContent, String> {
        // A null from fromJsonClass throws IllegalArgumentException, so reading the row fails
        // instead of returning null.
        override fun decode(databaseValue: String) =
            fromJsonClass<DbNotificationContent>(json = databaseValue)
                ?: throw IllegalArgumentException("Required value was null.")
        override fun encode(value: DbNotificationContent) = value.toJsonClass()
    }
}
