package app.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.base2.AndroidNotificationController
import app.helpers.LanguageProvider
import com.calvinor.android.R
import com.calvinor.android.features.notification.DeleteSystemNotificationReceiver
import com.calvinor.android.features.notification.MarkAsReadSystemNotificationReceiver
import com.calvinor.android.http.model.ApiPushNotificationGroup

/**
 * The system notifications of the pushes: each one is posted on the channel that its notification
 * names, tagged with the entity it is about and numbered by the hash of its id, and cancelled by
 * its id or by its entity.
 */
class ZoneStore(
    private val context: Context,
    private val languageProvider: LanguageProvider,
) {
    private val notificationManager = AndroidNotificationController(context)

    fun show(notificationGroup: ApiPushNotificationGroup) {
        val notification = notificationGroup.notification
        val channelType = notification.channel
            ?: throw IllegalStateException("We can\u2019t create an Android notification without a ChannelType! notification=$notification")
        val notificationId = notification.primaryId
        val entityId = notification.content?.identifier ?: notification.post?.getId() ?: notification.journeyId
        // The newest action gives the time shown, as for the notification centre's rows.
        val creationDate = notificationGroup.actions.maxByOrNull { it.creationDate.millis }?.creationDate ?: notification.creationDate
        val builder = NotificationCompat.Builder(context, channelType.id)
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.ic_notification)
            .setWhen(creationDate.millis)
            .setShowWhen(true)
            .setDeleteIntent(broadcast(DeleteSystemNotificationReceiver.createDeleteIntent(context, notificationId)))
            .addAction(
                NotificationCompat.Action.Builder(
                    R.drawable.ic_notification,
                    context.getString(R.string.notification_action_mark_as_read),
                    broadcast(MarkAsReadSystemNotificationReceiver.createIntent(context, notificationId)),
                ).setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_MARK_AS_READ).build(),
            )
        notification.title?.resolve(languageProvider)?.takeIf { it.isNotBlank() }?.let { builder.setContentTitle(it) }
        notification.message?.resolve(languageProvider)?.takeIf { it.isNotBlank() }?.let { builder.setContentText(it) }
        notificationManager.showNotification(entityId ?: "", notificationId.hashCode(), builder.build())
    }

    private fun broadcast(intent: Intent): PendingIntent =
        PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    /** Cancels the shown notification of this id, whatever entity it is tagged with. */
    fun cancel(notificationId: String) {
        notificationManager.cancelNotification(null, notificationId.hashCode())
    }

    /** Cancels every shown notification about this entity. */
    fun cancelForEntity(entityId: String) {
        notificationManager.getChannels().filter { it.tag == entityId }
            .forEach { notificationManager.cancelNotification(it.tag, it.id) }
    }
}
