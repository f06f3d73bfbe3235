package contract;

import android.net.Uri;

import app.provider.MainContract;

/**
 * URIs of the provider's system_notifications table.
 */
public final class NotificationUriCodec extends MainContract {

    public static final Uri CONTENT_URI = appendPath(MAIN_URI, "system_notifications");

}
