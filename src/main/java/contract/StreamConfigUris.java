package contract;

import android.net.Uri;

import app.json.UriKt;
import app.provider.MainContract;

/**
 * URIs of the provider's stream_configurations table: the collection is stream_configurations, one row is stream_configurations/<streamConfigurationId>.
 */
public final class StreamConfigUris extends MainContract {

    public static final Uri CONTENT_URI = appendPath(MAIN_URI, "stream_configurations");

    public static Uri buildUri(String streamConfigurationId) {
        Uri.Builder builder = CONTENT_URI.buildUpon();
        builder.appendPath(streamConfigurationId);
        return builder.build();
    }

    public static String getStreamConfigurationId(Uri uri) {
        return UriKt.getPathSegment(uri, 1);
    }

}
