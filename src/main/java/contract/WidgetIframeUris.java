/*
 * Builds the URI of one widget_iframe row from a content id and a widget id, and reads them back
 * by path position.
 */
package contract;

import android.net.Uri;

import app.json.UriKt;
import app.provider.MainContract;

/**
 * URIs of the provider's widget_iframe table: the collection is widget_iframe, one row is widget_iframe/<contentId>/<widgetId>.
 */
public final class WidgetIframeUris extends MainContract {

    public static final Uri CONTENT_URI = appendPath(MAIN_URI, "widget_iframe");

    public static Uri buildUri(String contentId, String widgetId) {
        Uri.Builder builder = CONTENT_URI.buildUpon();
        // The content id goes first, so buildUri("p1", "w5") ends in widget_iframe/p1/w5, which
        // the getters read at positions 1 and 2.
        builder.appendPath(contentId);
        builder.appendPath(widgetId);
        return builder.build();
    }

    public static String getContentId(Uri uri) {
        return UriKt.getPathSegment(uri, 1);
    }

    public static String getWidgetId(Uri uri) {
        return UriKt.getPathSegment(uri, 2);
    }

}
