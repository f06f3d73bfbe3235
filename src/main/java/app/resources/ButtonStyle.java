package app.resources;

import com.calvinor.android.R;

/**
 * Drawable ids of the top bar's icons: the navigation icons (close, back arrow) and the icon
 * actions (search, more).
 */
public abstract class ButtonStyle {
    public static int close = R.drawable.ui_toolbar_close;
    public static int backArrow = R.drawable.ui_toolbar_back_arrow;
    public static int search = R.drawable.ui_toolbar_search;
    public static int more = R.drawable.ui_toolbar_more;
}
