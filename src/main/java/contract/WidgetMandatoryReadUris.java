package contract;

import android.net.Uri;

import app.json.UriKt;
import app.provider.MainContract;

/**
 * URIs of the provider's widget_mandatory_read table: the collection is widget_mandatory_read, one row is widget_mandatory_read/<contentId>.
 */
public final class WidgetMandatoryReadUris extends MainContract {

    public static final Uri CONTENT_URI = appendPath(MAIN_URI, "widget_mandatory_read");

    public static Uri buildUri(String contentId) {
        Uri.Builder builder = CONTENT_URI.buildUpon();
        builder.appendPath(contentId);
        return builder.build();
    }

    public static String getContentId(Uri uri) {
        return UriKt.getPathSegment(uri, 1);
    }

}
