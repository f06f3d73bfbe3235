/*
 * SQLDelight adapter that keeps DbSystemNotificationState in a text column, writing it with
 * toJsonClass and reading it back with fromJsonClass.
 */
package di.factory

import app.cash.sqldelight.ColumnAdapter
import app.db.fromJsonClass
import app.db.toJsonClass
import com.calvinor.android.features.notification.data.model.DbSystemNotificationState

internal object SystemNotificationStateConverter {

    val converter = object : ColumnAdapter<DbSystemNotificationState, String> {
        // A null from fromJsonClass throws IllegalArgumentException, so reading the row fails
        // instead of returning null.
        override fun decode(databaseValue: String) =
            fromJsonClass<DbSystemNotificationState>(json = databaseValue)
                ?: throw IllegalArgumentException("Required value was null.")
        override fun encode(value: DbSystemNotificationState) = value.toJsonClass()
    }
}
