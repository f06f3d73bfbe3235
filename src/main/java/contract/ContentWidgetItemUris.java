/*
 * Builds the URI of one content_widgets_widget_item row from three keys (content id, widget id and
 * item id) and reads each back by its path position.
 */
package contract;

import android.net.Uri;

import app.json.UriKt;
import app.provider.MainContract;

/**
 * URIs of the provider's content_widgets_widget_item table: the collection is content_widgets_widget_item, one row is content_widgets_widget_item/<contentWidgetContentId>/<contentWidgetId>/<widgetItemId>.
 */
public final class ContentWidgetItemUris extends MainContract {

    public static final Uri CONTENT_URI = appendPath(MAIN_URI, "content_widgets_widget_item");

    public static Uri buildUri(String contentWidgetContentId, String contentWidgetId, String widgetItemId) {
        Uri.Builder builder = CONTENT_URI.buildUpon();
        // The order matters: the getters read positions 1, 2 and 3, which only hold the content
        // id, the widget id and the item id while they follow the table segment in this order.
        builder.appendPath(contentWidgetContentId);
        builder.appendPath(contentWidgetId);
        builder.appendPath(widgetItemId);
        return builder.build();
    }

    public static String getContentWidgetContentId(Uri uri) {
        return UriKt.getPathSegment(uri, 1);
    }

    public static String getContentWidgetId(Uri uri) {
        return UriKt.getPathSegment(uri, 2);
    }

    public static String getWidgetItemId(Uri uri) {
        return UriKt.getPathSegment(uri, 3);
    }

}
