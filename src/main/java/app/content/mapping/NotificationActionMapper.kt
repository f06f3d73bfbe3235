/*
 * Builds an ApiNotificationAction from the current cursor row, requiring its id and creation date.
 */
package app.content.mapping

import android.database.Cursor
import app.db.readStatus
import app.db.readString
import app.db.readTimestamp
import com.calvinor.android.http.model.ApiNotificationAction

/**
 * A null or empty sender id gives a null sender, so readNotificationSender, whose requireNotNull
 * throws on a null id, is never reached for it.
 */
internal fun Cursor.readNotificationAction(): ApiNotificationAction = ApiNotificationAction(
    _id = requireNotNull(readString("notification_action_id")),
    creationDate = requireNotNull(readTimestamp("notification_action_creation_date")),
    sender = readString("notification_action_sender_id")
        ?.takeIf { it.isNotEmpty() }
        ?.run { readNotificationSender() },
    status = readStatus("notification_action_status")
)
