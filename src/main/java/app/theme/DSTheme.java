/*
 * Gives composable code one access point to the design-system colors, typography and dimensions.
 * Each getter reads the matching shared local from DSColors, DSTypography2 or DSDimensions2
 * through the composer's M call and casts the result. The o_2.P and o_2.O calls around that read
 * run only when o_2.H() returns true, and they do not affect the returned value.
 */
package app.theme;

import m0.l_2;
import m0.o_2;

public final class DSTheme {
    /**
     * This is the only instance, because the private constructor stops others from being created.
     */
    public static final DSTheme INSTANCE = new DSTheme();
    public static final int NO_FLAGS = 0;

    private DSTheme() {
    }

    /**
     * $changed is passed only to o_2.P, so it has no effect on which palette is returned.
     */
    public final ColorPalette getDynamicColors(l_2 $composer, int $changed) {
        if (o_2.H()) {
            o_2.P(-1514430973, $changed, -1, "com.calvinor.designsystem.api.theme.DSTheme.<get-dynamicColors> (DSTheme.kt:21)");
        }
        ColorPalette colorPalette = (ColorPalette) $composer.M(DSColors.getDynamicColorsLocal());
        if (o_2.H()) {
            o_2.O();
        }
        return colorPalette;
    }

    public final DSStaticColors getStaticColors(l_2 $composer, int $changed) {
        if (o_2.H()) {
            o_2.P(1656583431, $changed, -1, "com.calvinor.designsystem.api.theme.DSTheme.<get-staticColors> (DSTheme.kt:16)");
        }
        DSStaticColors dSStaticColors = (DSStaticColors) $composer.M(DSColors.getStaticColorsLocal());
        if (o_2.H()) {
            o_2.O();
        }
        return dSStaticColors;
    }

    public final DSTypography getTypography(l_2 $composer, int $changed) {
        if (o_2.H()) {
            o_2.P(57650070, $changed, -1, "com.calvinor.designsystem.api.theme.DSTheme.<get-typography> (DSTheme.kt:31)");
        }
        DSTypography dSTypography = (DSTypography) $composer.M(DSTypography2.getTypographyLocal());
        if (o_2.H()) {
            o_2.O();
        }
        return dSTypography;
    }

    public final DSDimensions getDimensions(l_2 $composer, int $changed) {
        if (o_2.H()) {
            o_2.P(1911219096, $changed, -1, "com.calvinor.designsystem.api.theme.DSTheme.<get-dimension> (DSTheme.kt:36)");
        }
        DSDimensions dSDimensions = (DSDimensions) $composer.M(DSDimensions2.getDimensionsLocal());
        if (o_2.H()) {
            o_2.O();
        }
        return dSDimensions;
    }
}
