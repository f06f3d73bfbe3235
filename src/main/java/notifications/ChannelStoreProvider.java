/*
 * Provides a ChannelStore by asking the module to create one and refusing a null result.
 */
package notifications;

import android.content.Context;

import app.base2.NotificationChannelHelper;
import app.helpers.LanguageProvider;
import app.markdown.MarkdownRenderer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ChannelStoreProvider implements Factory {

    public static ChannelStore provideChannelStore(ChannelStoreModule channelStoreModule, Context context, LanguageProvider languageProvider, MarkdownRenderer markdownApi, NotificationChannelHelper notificationChannelHelper) {
        // checkNotNullFromProvides throws a NullPointerException when createChannelStore returns
        // null; otherwise the store is returned unchanged.
        return Preconditions.checkNotNullFromProvides(channelStoreModule.createChannelStore(context, languageProvider, markdownApi, notificationChannelHelper));
    }
}
