package contract;

import android.net.Uri;

import app.provider.MainContract;

/**
 * URIs of the provider's system_notifications table, and of one system notification by its id.
 */
public final class NotificationUriCodec extends MainContract {

    public static final Uri CONTENT_URI = appendPath(MAIN_URI, "system_notifications");

    /** The URI of one system notification, which carries its id as the last path segment. */
    public static Uri buildUri(String notificationId) {
        return appendPath(CONTENT_URI, notificationId);
    }

    /** The id that {@link #buildUri} put in the URI. */
    public static String getNotificationId(Uri uri) {
        return getLastPathSegment(uri);
    }

}
