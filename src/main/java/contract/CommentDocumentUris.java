/*
 * Builds the URI of one comment-document row from its two keys and reads them back by path
 * position, so the getters' indices must follow the order in which buildUri appends.
 */
package contract;

import android.net.Uri;

import app.json.UriKt;
import app.provider.MainContract;

/**
 * URIs of the provider's comments_comment_documents table: the collection is comments_comment_documents, one row is comments_comment_documents/<commentId>/<documentId>.
 */
public final class CommentDocumentUris extends MainContract {

    public static final Uri CONTENT_URI = appendPath(MAIN_URI, "comments_comment_documents");

    public static Uri buildUri(String commentId, String documentId) {
        Uri.Builder builder = CONTENT_URI.buildUpon();
        // The comment id goes first, so buildUri("c1", "d7") ends in
        // comments_comment_documents/c1/d7.
        builder.appendPath(commentId);
        builder.appendPath(documentId);
        return builder.build();
    }

    public static String getCommentId(Uri uri) {
        return UriKt.getPathSegment(uri, 1);
    }

    public static String getDocumentId(Uri uri) {
        return UriKt.getPathSegment(uri, 2);
    }

}
