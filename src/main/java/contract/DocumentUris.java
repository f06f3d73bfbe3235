package contract;

import android.net.Uri;

import app.json.UriKt;
import app.provider.MainContract;

/**
 * URIs of the provider's documents table: the collection is documents, one row is documents/<documentId>.
 */
public final class DocumentUris extends MainContract {

    public static final Uri CONTENT_URI = appendPath(MAIN_URI, "documents");

    public static Uri buildUri(String documentId) {
        Uri.Builder builder = CONTENT_URI.buildUpon();
        builder.appendPath(documentId);
        return builder.build();
    }

    public static String getDocumentId(Uri uri) {
        return UriKt.getPathSegment(uri, 1);
    }

}
