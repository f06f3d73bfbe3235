package app.offline.sync;

/**
 * Projection holding the widget video id column.
 */
public abstract class WidgetVideoColumns {
    private static final String[] widgetVideoColumns = new String[]{"widget_video_id"};

    /**
     * Returns the shared array itself, so a caller that changes it changes it for every user.
     */
    public static final String[] getWidgetVideoColumns() {
        return widgetVideoColumns;
    }
}
