/*
 * Builds the delete intent for a system notification and handles it when that notification is
 * dismissed, deleting the matching notification through the use case. The notification id travels
 * in the intent's data URI: NotificationUriCodec encodes it in createDeleteIntent and decodes it
 * in onReceive.
 */
package com.calvinor.android.features.notification

import android.content.Context
import android.content.Intent
import contract.NotificationUriCodec
import notification.usecase.NotificationUseCaseLegacy

class DeleteSystemNotificationReceiver :
    Hilt_DeleteSystemNotificationReceiver("DeleteSystemNotificationReceiver") {

    companion object {
        private const val INTENT_ACTION = "com.calvinor.android.action.DELETE_NOTIFICATION"

        fun createDeleteIntent(context: Context, notificationId: String): Intent {
            val uri = NotificationUriCodec.buildUri(notificationId)
            return Intent(context, DeleteSystemNotificationReceiver::class.java)
                .setAction(INTENT_ACTION)
                .setData(uri)
        }
    }

    lateinit var notificationUseCase: NotificationUseCaseLegacy

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Only intents carrying the action set by createDeleteIntent lead to a deletion; any other
        // intent is ignored.
        if (intent.action?.isNotBlank() == true && intent.action == INTENT_ACTION) {
            val notificationId = NotificationUriCodec.getNotificationId(intent.data)
            notificationUseCase.deleteNotifications(listOf(notificationId))
        }
    }
}
