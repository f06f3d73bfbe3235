package contract;

import android.net.Uri;

import app.json.UriKt;
import app.provider.MainContract;

/**
 * URIs of the provider's streams table: the collection is streams, one row is streams/<streamId>.
 */
public final class StreamUris extends MainContract {

    public static final Uri CONTENT_URI = appendPath(MAIN_URI, "streams");

    public static Uri buildUri(String streamId) {
        Uri.Builder builder = CONTENT_URI.buildUpon();
        builder.appendPath(streamId);
        return builder.build();
    }

    public static String getStreamId(Uri uri) {
        return UriKt.getPathSegment(uri, 1);
    }

}
