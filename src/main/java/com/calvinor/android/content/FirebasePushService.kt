package com.calvinor.android.content

import app.chat.user.ChatRepositoryImpl
import com.google.firebase.messaging.RemoteMessage
import com.calvinor.android.features.notification.PushReceptionService
import com.calvinor.android.http.model.ApiPush
import app.feature3.MobileConfigRepository
import app.helpers.OwnerCrashReporter
import javax.inject.Inject
import app.firebase2.b
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import permission.PermissionUseCase
import notifications.PushServiceBase
import qb1.a_2
import usecase.RemoteConfigUseCase

class FirebasePushService : PushServiceBase() {
    @Inject lateinit var permissionUseCase: PermissionUseCase
    @Inject lateinit var getStreamServiceProvider: ChatRepositoryImpl
    @Inject lateinit var pushDataSource: MobileConfigRepository
    @Inject lateinit var remoteConfig: RemoteConfigUseCase

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val from = remoteMessage.from
        val data = remoteMessage.data

        a_2.a("From: [%s]", from)
        a_2.a("Message data payload: [%s]", data)

        // Blocks the calling thread until the flow emits its first value or completes; null means
        // no chat client.
        val streamNotificationHandler = runBlocking {
            getStreamServiceProvider.clientFlow().firstOrNull()
        }
        val isStreamUser = streamNotificationHandler != null
        a_2.b("Client is there $streamNotificationHandler")

        try {
            // A null or non-matching sender is reported and never dispatched further.
            if (from === null || from != kj.a_2.b().d()) {
                val message = "Push received with wrong senderId: $from"
                val exception = IllegalArgumentException(message)
                a_2.d(exception, "Push received with wrong senderId")
                reportPushError(exception, from, data)
            } else {
                // The chat handler is only tried when a client exists.
                val streamHandled: Boolean =
                    if (isStreamUser) nu0.a_2.b(remoteMessage) else false

                if (streamHandled) {
                    a_2.b("NOTIFICATION HANDLED BY GET STREAM \\o/")
                } else {
                    val notification = remoteMessage.notification
                    if (notification != null) {
                        // A push carrying a notification payload is reported
                        logNotificationPush(notification, from, data)
                    }
                    // Runs whether or not a notification payload was present.
                    PushReceptionService.enqueue(this, ApiPush.fromData(data))
                }
            }
        } catch (it: Throwable) {
            // Any error while handling a push is reported instead of crashing the service
            reportPushError(it, from, data)
        }
    }

    /**
     * Every report wraps the cause with the sender and full data map.
     */
    private fun reportPushError(it: Throwable, from: String?, data: Map<String, String>) {
        OwnerCrashReporter.logException(
            FcmPushException(it, from, data)
        )
    }

    private fun logNotificationPush(
        notification: RemoteMessage.Notification,
        from: String?,
        data: Map<String, String>
    ) {
        val message = "Notification: " +
            "- channelId: ${notification.channelId} " +
            "- title: ${notification.title} " +
            "- body: ${notification.body}"
        // Built only to carry the notification details into the report; it is never thrown.
        val exception = IllegalArgumentException(message)
        a_2.d(exception, "Push received with a Notification")
        reportPushError(exception, from, data)
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        a_2.a("Refreshed token")
        permissionUseCase.onPushTokenRefreshed()
    }
}
