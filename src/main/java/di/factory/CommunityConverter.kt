/*
 * SQLDelight adapter that keeps DbNotificationCommunity in a text column, writing it with
 * toJsonClass and reading it back with fromJsonClass.
 */
package di.factory

import app.cash.sqldelight.ColumnAdapter
import app.db.fromJsonClass
import app.db.toJsonClass
import com.calvinor.android.features.notification.data.model.DbNotificationCommunity

internal object CommunityConverter {

    val converter = object : ColumnAdapter<DbNotificationCommunity, String> {
        // When fromJsonClass returns null, decode throws IllegalArgumentException, so a row never
        // holds null.
        override fun decode(databaseValue: String) =
            fromJsonClass<DbNotificationCommunity>(json = databaseValue)
                ?: throw IllegalArgumentException("Required value was null.")
        override fun encode(value: DbNotificationCommunity) = value.toJsonClass()
    }
}
