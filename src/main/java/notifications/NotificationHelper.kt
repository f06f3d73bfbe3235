/*
 * Implements ChannelStore by delegating each call to NotificationChannelHelper; the stored
 * context, language provider and markdown renderer are used only to build notifications before
 * showing them.
 */
package notifications

import android.content.Context
import android.service.notification.StatusBarNotification
import app.base2.NotificationChannelHelper
import app.helpers.LanguageProvider
import app.markdown.MarkdownRenderer
import com.calvinor.android.features.notification.model.CalviNorNotification

class NotificationHelper(
    mContext: Context,
    mLanguageProvider: LanguageProvider,
    mMarkdown: MarkdownRenderer,
    mNotificationManager: NotificationChannelHelper
) : ChannelStore {

    private val context = mContext
    private val languageProvider = mLanguageProvider
    private val markdown = mMarkdown
    private val notificationManager = mNotificationManager

    override fun clearAll() {
        notificationManager.deleteAllChannels()
    }

    override fun saveInt(tag: String?, id: Int) {
        notificationManager.cancelNotification(tag, id)
    }

    /**
     * A null notification does nothing; the notification hash serves as the id and the title as
     * the tag, so saveInt with the same pair cancels it.
     */
    override fun saveSettings(notification: CalviNorNotification?) {
        notification?.let {
            notificationManager.showNotification(
                tag = notification.contentTitle ?: "",
                id = notification.notificationHash,
                notification = notification.buildNotification(context, languageProvider, markdown)
            )
        }
    }

    override fun getChannelsByKey(tag: String): MutableList<StatusBarNotification> {
        // Notifications with a null tag never match; the result is a new mutable list.
        return notificationManager.getChannels().filter { it.tag?.let { it == tag } == true }
            .toMutableList()
    }
}
