/*
 * Handles incoming Firebase Cloud Messaging messages and token refreshes. A message whose sender
 * id differs from the default FirebaseApp's is reported rather than processed. When the chat
 * repository's router emits a value, the Stream delegate gets the first chance to handle the
 * message. Otherwise, the data payload is queued to PushReceptionService, and any notification
 * payload is also reported. Reports go to OwnerCrashReporter wrapped in FcmPushException, together
 * with the sender and data.
 */
package com.calvinor.android.content

import app.chat.user.ChatRepositoryImpl
import app.links.InjectableFirebaseMessagingService
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import com.calvinor.android.features.notification.PushReceptionService
import com.calvinor.android.http.model.ApiPush
import app.feature3.MobileConfigRepository
import app.helpers.OwnerCrashReporter
import javax.inject.Inject
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import permission.PermissionUseCase
import io.getstream.android.push.firebase.FirebaseMessagingDelegate
import notification.usecase.NotificationRegistrationDataSource
import timber.log.Timber

class FirebasePushService : InjectableFirebaseMessagingService() {
    @Inject lateinit var permissionUseCase: PermissionUseCase
    @Inject lateinit var streamServiceProvider: ChatRepositoryImpl
    @Inject lateinit var pushDataSource: MobileConfigRepository
    @Inject lateinit var remoteConfig: NotificationRegistrationDataSource

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val from = remoteMessage.from
        val data = remoteMessage.data

        Timber.d("From: [%s]", from)
        Timber.d("Message data payload: [%s]", data)

        // runBlocking holds the calling thread until the router flow emits or completes; an empty
        // flow yields null.
        val streamNotificationHandler = runBlocking {
            streamServiceProvider.getRouter().firstOrNull()
        }
        val isStreamUser = streamNotificationHandler != null
        Timber.i("Client is there $streamNotificationHandler")

        try {
            // Both a missing sender and one that differs from the configured sender id are treated
            // as errors.
            if (from === null || from != FirebaseApp.getInstance().options.gcmSenderId) {
                val message = "Push received with wrong senderId: $from"
                val exception = IllegalArgumentException(message)
                Timber.e(exception, "Push received with wrong senderId")
                reportPushError(exception, from, data)
            } else {
                // The Stream delegate is only asked for Stream users; its result decides whether
                // the app's own handling is skipped.
                val streamHandled: Boolean =
                    if (isStreamUser) FirebaseMessagingDelegate.handleRemoteMessage(remoteMessage) else false

                if (streamHandled) {
                    Timber.i("NOTIFICATION HANDLED BY GET STREAM \\o/")
                } else {
                    val notification = remoteMessage.notification
                    if (notification != null) {
                        // A push carrying a notification payload is reported
                        logNotificationPush(notification, from, data)
                    }
                    // The data payload is queued even when a notification payload was present and
                    // reported.
                    PushReceptionService.enqueue(this, ApiPush.from(data))
                }
            }
        } catch (it: Throwable) {
            // Any error while handling a push is reported instead of crashing the service
            reportPushError(it, from, data)
        }
    }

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
        // The exception is never thrown; it only carries the message into the crash report.
        val exception = IllegalArgumentException(message)
        Timber.e(exception, "Push received with a Notification")
        reportPushError(exception, from, data)
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        Timber.d("Refreshed token")
        // The token value itself is not passed on; the permission use case is only told that a
        // refresh happened.
        permissionUseCase.onPushTokenRefreshed()
    }
}
