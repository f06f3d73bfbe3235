/*
 * Column adapter that stores a DbNotificationAdditionalContext as a JSON string via toJsonClass
 * and rebuilds it with fromJsonClass.
 */
package di.factory

import app.cash.sqldelight.ColumnAdapter
import app.db.fromJsonClass
import app.db.toJsonClass
import com.calvinor.android.features.notification.data.model.DbNotificationAdditionalContext

internal object AdditionalContextConverter {

    val converter = object : ColumnAdapter<DbNotificationAdditionalContext, String> {
        // A null from fromJsonClass throws IllegalArgumentException, so reading the row fails
        // instead of returning null.
        override fun decode(databaseValue: String) =
            fromJsonClass<DbNotificationAdditionalContext>(json = databaseValue)
                ?: throw IllegalArgumentException("Required value was null.")
        override fun encode(value: DbNotificationAdditionalContext) = value.toJsonClass()
    }
}
