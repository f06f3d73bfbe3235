package contract;

import android.net.Uri;

import app.json.UriKt;
import app.provider.MainContract;

/**
 * URIs of the provider's contents table: the collection is contents, one row is contents/<contentId>.
 */
public final class ContentItemUris extends MainContract {

    public static final Uri CONTENT_URI = appendPath(MAIN_URI, "contents");

    public static Uri buildUri(String contentId) {
        Uri.Builder builder = CONTENT_URI.buildUpon();
        builder.appendPath(contentId);
        return builder.build();
    }

    public static String getContentId(Uri uri) {
        return UriKt.getPathSegment(uri, 1);
    }

}
