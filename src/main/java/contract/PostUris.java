package contract;

import android.net.Uri;

import app.json.UriKt;
import app.provider.MainContract;

/**
 * URIs of the provider's posts table: the collection is posts, one row is posts/<postId>.
 */
public final class PostUris extends MainContract {

    public static final Uri CONTENT_URI = appendPath(MAIN_URI, "posts");

    public static Uri buildUri(String postId) {
        Uri.Builder builder = CONTENT_URI.buildUpon();
        builder.appendPath(postId);
        return builder.build();
    }

    public static String getPostId(Uri uri) {
        return UriKt.getPathSegment(uri, 1);
    }

}
