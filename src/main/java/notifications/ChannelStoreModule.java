/*
 * Binds ChannelStore to a NotificationHelper built from the Android context, language provider,
 * markdown renderer and channel helper it is given.
 */
package notifications;

import android.content.Context;

import app.base2.NotificationChannelHelper;
import app.helpers.LanguageProvider;
import app.markdown.MarkdownRenderer;

public final class ChannelStoreModule {

    ChannelStore createChannelStore(Context context, LanguageProvider languageProvider, MarkdownRenderer markdownApi, NotificationChannelHelper notificationChannelHelper) {
        // Builds a new instance on every call.
        return new NotificationHelper(context, languageProvider, markdownApi, notificationChannelHelper);
    }
}
