/*
 * Column adapter that stores a DbNotificationPost as a JSON string via toJsonClass and rebuilds it
 * with fromJsonClass.
 */
package di.factory

import app.cash.sqldelight.ColumnAdapter
import app.db.fromJsonClass
import app.db.toJsonClass
import com.calvinor.android.features.notification.data.model.DbNotificationPost

internal object PostConverter {

    val converter = object : ColumnAdapter<DbNotificationPost, String> {
        // When fromJsonClass returns null, decode throws IllegalArgumentException, so a row never
        // holds null.
        override fun decode(databaseValue: String) =
            fromJsonClass<DbNotificationPost>(json = databaseValue)
                ?: throw IllegalArgumentException("Required value was null.")
        override fun encode(value: DbNotificationPost) = value.toJsonClass()
    }
}
