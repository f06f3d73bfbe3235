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

    /** The comments of one content: contents/<contentId>/comments. */
    public static Uri commentRowsUri(String contentId) {
        return buildUri(contentId).buildUpon().appendPath("comments").build();
    }

    /** The comments of one content with their documents: contents/<contentId>/comments/documents. */
    public static Uri commentsUri(String contentId) {
        return commentRowsUri(contentId).buildUpon().appendPath("documents").build();
    }

    public static String getContentId(Uri uri) {
        return UriKt.getPathSegment(uri, 1);
    }

}
