package app.offline.sync;

/**
 * Projection holding the widget play id column.
 */
public abstract class WidgetPlayColumns {
    private static final String[] widgetPlayColumns = new String[]{"widget_play_id"};

    /**
     * Returns the shared array itself, so a caller that changes it changes it for every user.
     */
    public static final String[] getWidgetPlayColumns() {
        return widgetPlayColumns;
    }
}
