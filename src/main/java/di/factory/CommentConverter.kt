/*
 * Column adapter that stores a DbNotificationComment as a JSON string via toJsonClass and rebuilds
 * it with fromJsonClass.
 */
package di.factory

import app.cash.sqldelight.ColumnAdapter
import app.db.fromJsonClass
import app.db.toJsonClass
import com.calvinor.android.features.notification.data.model.DbNotificationComment

internal object CommentConverter {

    val converter = object : ColumnAdapter<DbNotificationComment, String> {
        // A null from fromJsonClass throws IllegalArgumentException, so reading the row fails
        // instead of returning null.
        override fun decode(databaseValue: String) =
            fromJsonClass<DbNotificationComment>(json = databaseValue)
                ?: throw IllegalArgumentException("Required value was null.")
        override fun encode(value: DbNotificationComment) = value.toJsonClass()
    }
}
