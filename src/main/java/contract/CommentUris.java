package contract;

import android.net.Uri;

import app.json.UriKt;
import app.provider.MainContract;

/**
 * URIs of the provider's comments table: the collection is comments, one row is comments/<commentId>.
 */
public final class CommentUris extends MainContract {

    public static final Uri CONTENT_URI = appendPath(MAIN_URI, "comments");

    public static Uri buildUri(String commentId) {
        Uri.Builder builder = CONTENT_URI.buildUpon();
        builder.appendPath(commentId);
        return builder.build();
    }

    /** One comment with its documents: comments/<commentId>/documents. */
    public static Uri forDocuments(String commentId) {
        return buildUri(commentId).buildUpon().appendPath("documents").build();
    }

    public static String getCommentId(Uri uri) {
        return UriKt.getPathSegment(uri, 1);
    }

}
