package contract;

import android.net.Uri;

import app.json.UriKt;
import app.provider.MainContract;

/**
 * URIs of the provider's notifications table: the collection is notifications, one row is notifications/<notificationId>.
 */
public final class NotificationUris extends MainContract {

    public static final Uri CONTENT_URI = appendPath(MAIN_URI, "notifications");

    public static Uri buildUri(String notificationId) {
        Uri.Builder builder = CONTENT_URI.buildUpon();
        builder.appendPath(notificationId);
        return builder.build();
    }

    public static String getNotificationId(Uri uri) {
        return UriKt.getPathSegment(uri, 1);
    }

}
