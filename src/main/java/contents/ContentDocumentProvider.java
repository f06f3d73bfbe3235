package contents;

import android.content.Context;

import app.account2.OwnerLocalDataSource;
import app.base2.NotificationChannelHelper;
import app.content.ContentModule;
import app.outbox.ReportSender;

import coil.ImageLoader;

import dagger.internal.Preconditions;

/**
 * Dagger factory of the application's image loader, which the component binds once and hands to
 * the screens and adapters that load images; it is built from the application context.
 */
public final class ContentDocumentProvider {
    private ContentDocumentProvider() {
    }

    public static ImageLoader create(ContentModule contentModule, Context context,
            OwnerLocalDataSource ownerLocalDataSource, ReportSender reportSender,
            NotificationChannelHelper notificationChannelHelper) {
        return Preconditions.checkNotNullFromProvides(new ImageLoader.Builder(context).build());
    }
}
