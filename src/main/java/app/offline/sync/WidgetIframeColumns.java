/*
 * Holds the one-column projection of the widget iframe id, returned by a static getter.
 */
package app.offline.sync;

public abstract class WidgetIframeColumns
{
    public static final String[] getWidgetIframeIds() {
        return WidgetIframeColumns.widgetIframeIds;
    }

    private static final String[] widgetIframeIds = { "widget_iframe_id" };
}
