package contract;

import android.net.Uri;

import app.json.UriKt;
import app.provider.MainContract;

/**
 * URIs of the provider's users table: the collection is users, one row is users/<userId>.
 */
public final class UserUris extends MainContract {

    public static final Uri CONTENT_URI = appendPath(MAIN_URI, "users");

    public static Uri buildUri(String userId) {
        Uri.Builder builder = CONTENT_URI.buildUpon();
        builder.appendPath(userId);
        return builder.build();
    }

    public static String getUserId(Uri uri) {
        return UriKt.getPathSegment(uri, 1);
    }

}
