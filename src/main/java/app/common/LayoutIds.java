package app.common;

/** Layout ids of the home screen. */
public abstract class LayoutIds {
    public static int ACTIVITY_HOME = com.calvinor.android.R.layout.activity_home;
    /** The preferred-language pick list (PickPreferredLanguageFragment). */
    public static int fragment_pick_preferred_language = com.calvinor.android.R.layout.fragment_pick_preferred_language;
    /** The news streams' section holders (contentlegacy.widget.StreamContentAdapter). */
    public static int widget_stream_holder_spotlight = com.calvinor.android.R.layout.widget_stream_holder_spotlight;
    public static int widget_stream_holder_list = com.calvinor.android.R.layout.widget_stream_holder_list;
}
