package app.notification;

import android.content.Context;

import app.helpers.LanguageProvider;
import dagger.internal.Preconditions;
import notification.di.NotificationModule;

/**
 * Dagger factory of the ZoneStore that the component hands to SubscriptionManager: the store of
 * shown system notifications, over the application context and the language provider (all that
 * ZoneStore takes).
 */
public final class ZoneStoreFactory {
    private ZoneStoreFactory() {
    }

    public static ZoneStore create(NotificationModule notificationModule, Context context, LanguageProvider languageProvider) {
        return Preconditions.checkNotNullFromProvides(new ZoneStore(context, languageProvider));
    }
}
