/*
 * Column adapter that stores a DbNotificationEvent as a JSON string via toJsonClass and rebuilds
 * it with fromJsonClass.
 */
package di.factory

import app.cash.sqldelight.ColumnAdapter
import app.db.fromJsonClass
import app.db.toJsonClass
import com.calvinor.android.features.notification.data.model.DbNotificationEvent

internal object EventConverter {

    val converter = object : ColumnAdapter<DbNotificationEvent, String> {
        // A null from fromJsonClass throws IllegalArgumentException, so reading the row fails
        // instead of returning null.
        override fun decode(databaseValue: String) =
            fromJsonClass<DbNotificationEvent>(json = databaseValue)
                ?: throw IllegalArgumentException("Required value was null.")
        override fun encode(value: DbNotificationEvent) = value.toJsonClass()
    }
}
