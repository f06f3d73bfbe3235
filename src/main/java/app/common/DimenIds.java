package app.common;

/** Dimension ids of the home screen. */
public abstract class DimenIds {
    // The size of the user's avatar in the home toolbar.
    public static int ICON_SIZE = com.calvinor.android.R.dimen.home_toolbar_icon_size;
    // The space between the cards of a news stream's spotlight carousel (contentlegacy.widget.StreamContentAdapter).
    public static int dimen__md = com.calvinor.android.R.dimen.stream_section_spacing;
}
