/*
 * Builds the URI of one stream_configurations_contents row from a configuration id and a content
 * id, and reads each back by its path position.
 */
package contract;

import android.net.Uri;

import app.json.UriKt;
import app.provider.MainContract;

/**
 * URIs of the provider's stream_configurations_contents table: the collection is stream_configurations_contents, one row is stream_configurations_contents/<streamConfigurationId>/<contentId>.
 */
public final class StreamConfigContentUris extends MainContract {

    public static final Uri CONTENT_URI = appendPath(MAIN_URI, "stream_configurations_contents");

    public static Uri buildUri(String streamConfigurationId, String contentId) {
        Uri.Builder builder = CONTENT_URI.buildUpon();
        // The configuration id is appended first because getStreamConfigurationId reads position 1
        // and getContentId reads position 2; buildUri("s1", "c4") ends in
        // stream_configurations_contents/s1/c4.
        builder.appendPath(streamConfigurationId);
        builder.appendPath(contentId);
        return builder.build();
    }

    public static String getStreamConfigurationId(Uri uri) {
        return UriKt.getPathSegment(uri, 1);
    }

    public static String getContentId(Uri uri) {
        return UriKt.getPathSegment(uri, 2);
    }

}
