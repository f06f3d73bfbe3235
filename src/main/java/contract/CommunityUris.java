package contract;

import android.net.Uri;

import app.json.UriKt;
import app.provider.MainContract;

/**
 * URIs of the provider's communities table: the collection is communities, one row is communities/<communityId>.
 */
public final class CommunityUris extends MainContract {

    public static final Uri CONTENT_URI = appendPath(MAIN_URI, "communities");

    public static Uri buildUri(String communityId) {
        Uri.Builder builder = CONTENT_URI.buildUpon();
        builder.appendPath(communityId);
        return builder.build();
    }

    public static String getCommunityId(Uri uri) {
        return UriKt.getPathSegment(uri, 1);
    }

}
