package theme;

import com.calvinor.android.R;

/**
 * Theme attribute ids that views resolve against their context's theme.
 */
public abstract class ThemeAttrs {
    public static int placeholder_background = R.attr.placeholder_background;
}
