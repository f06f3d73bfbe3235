/*
 * Builds the URI of one posts_post_documents row from a post id and a document id, and reads them
 * back by path position.
 */
package contract;

import android.net.Uri;

import app.json.UriKt;
import app.provider.MainContract;

/**
 * URIs of the provider's posts_post_documents table: the collection is posts_post_documents, one row is posts_post_documents/<postId>/<documentId>.
 */
public final class PostDocumentUris extends MainContract {

    public static final Uri CONTENT_URI = appendPath(MAIN_URI, "posts_post_documents");

    public static Uri buildUri(String postId, String documentId) {
        Uri.Builder builder = CONTENT_URI.buildUpon();
        // The post id goes first to match getPostId at position 1 and getDocumentId at position 2;
        // swapping these appends would swap the ids read back.
        builder.appendPath(postId);
        builder.appendPath(documentId);
        return builder.build();
    }

    public static String getPostId(Uri uri) {
        return UriKt.getPathSegment(uri, 1);
    }

    public static String getDocumentId(Uri uri) {
        return UriKt.getPathSegment(uri, 2);
    }

}
