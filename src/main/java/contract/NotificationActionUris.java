package contract;

import android.net.Uri;

import app.provider.MainContract;
import app.json.UriKt;

/**
 * URIs of the provider's notification_actions table: the collection is notification_actions, one row is notification_actions/<notificationActionId>.
 */
public final class NotificationActionUris extends MainContract {

    public static final Uri CONTENT_URI = appendPath(MAIN_URI, "notification_actions");

    public static Uri buildUri(String notificationActionId) {
        Uri.Builder builder = CONTENT_URI.buildUpon();
        builder.appendPath(notificationActionId);
        return builder.build();
    }

    public static String getNotificationActionId(Uri uri) {
        return UriKt.getPathSegment(uri, 1);
    }

}
