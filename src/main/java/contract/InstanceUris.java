package contract;

import android.net.Uri;

import app.json.UriKt;
import app.provider.MainContract;

/**
 * URIs of the provider's instances table: the collection is instances, one row is instances/<instanceId>.
 */
public final class InstanceUris extends MainContract {

    public static final Uri CONTENT_URI = appendPath(MAIN_URI, "instances");

    public static Uri buildUri(String instanceId) {
        Uri.Builder builder = CONTENT_URI.buildUpon();
        builder.appendPath(instanceId);
        return builder.build();
    }

    public static String getInstanceId(Uri uri) {
        return UriKt.getPathSegment(uri, 1);
    }

}
