package colors;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

/**
 * Colour arithmetic of the theme engine and the toolbar.
 */
public final class ColorMath {

    private ColorMath() {
    }

    /** The colour with its alpha replaced by alpha (0 to 255). */
    @ColorInt
    public static int withAlpha(@ColorInt int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }

    /** The toolbar's name for {@link #withAlpha}. */
    @ColorInt
    public static int colorWithAlpha(@ColorInt int color, int alpha) {
        return withAlpha(color, alpha);
    }
}
