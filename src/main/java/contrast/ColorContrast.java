package contrast;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

/**
 * Colours derived from a theme colour so that they stand out against it: primary and secondary
 * move it towards white when it is dark and towards black when it is light (secondary further),
 * onColor is black or white, whichever reads on it.
 */
public final class ColorContrast {

    private ColorContrast() {
    }

    private static boolean isDark(@ColorInt int color) {
        return ColorUtils.calculateLuminance(color) < 0.5;
    }

    private static int towardsContrast(@ColorInt int color, float ratio) {
        int target = isDark(color) ? 0xFFFFFFFF : 0xFF000000;
        return ColorUtils.blendARGB(color, target, ratio);
    }

    @ColorInt
    public static int primary(@ColorInt int color) {
        return towardsContrast(color, 0.3f);
    }

    @ColorInt
    public static int secondary(@ColorInt int color) {
        return towardsContrast(color, 0.6f);
    }

    @ColorInt
    public static int onColor(@ColorInt int color) {
        return isDark(color) ? 0xFFFFFFFF : 0xFF000000;
    }
}
