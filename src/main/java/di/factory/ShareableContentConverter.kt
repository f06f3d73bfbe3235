/*
 * SQLDelight adapter that keeps DbNotificationShareableContent in a text column, writing it with
 * toJsonClass and reading it back with fromJsonClass.
 */
package di.factory

import app.cash.sqldelight.ColumnAdapter
import app.db.fromJsonClass
import app.db.toJsonClass
import com.calvinor.android.features.notification.data.model.DbNotificationShareableContent

internal object ShareableContentConverter {

    val converter = object : ColumnAdapter<DbNotificationShareableContent, String> {
        // A null from fromJsonClass throws IllegalArgumentException, so reading the row fails
        // instead of returning null.
        override fun decode(databaseValue: String) =
            fromJsonClass<DbNotificationShareableContent>(json = databaseValue)
                ?: throw IllegalArgumentException("Required value was null.")
        override fun encode(value: DbNotificationShareableContent) = value.toJsonClass()
    }
}
