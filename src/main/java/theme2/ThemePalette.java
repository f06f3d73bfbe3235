/*
 * Immutable set of colors and a tinted background drawable, derived once in the constructor from
 * one base color and a dark flag. fromContext gives the light palette built on the default primary
 * color resource; createCustom takes any base color and mode. In dark mode most roles come from
 * dark color resources or ColorContrast, while in light mode several roles reuse the base color
 * directly.
 */
package theme2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.di3.ColorRes;

import app.ui.modifiers.TintedDrawableKt;

import colors.ContextColors;

import contrast.ColorContrast;

public final class ThemePalette {
    private final Drawable background;
    private final int backgroundColor;
    private final int baseColor;
    private final int contrastPrimary;
    private final int contrastSecondary;
    private final Context context;
    private final int onColor;
    private final int onSurfaceColor;
    private final int primaryColor;
    private final int primaryVariant;
    private final int secondaryColor;
    private final int surfaceColor;
    private final int textPrimaryColor;
    private final int textSecondaryColor;
    private final int themeColor;

    /**
     * Field and resolver names do not line up: surfaceColor comes from resolveText,
     * backgroundColor from resolveOn, textPrimaryColor from resolveAccent and textSecondaryColor
     * from resolveBase. themeColor and baseColor both hold the raw input, and the three
     * ColorContrast values ignore the dark flag. Example in light mode with base c: primaryColor
     * is the primaryLight resource, while primaryVariant, secondaryColor and textSecondaryColor
     * all equal c.
     */
    private ThemePalette(Context context, boolean dark, int value) {
        this.context = context;
        this.background = TintedDrawableKt.getTintedDrawable(context, value);
        this.primaryColor = resolveTheme(value, dark);
        this.primaryVariant = resolveContrast(value, dark);
        this.secondaryColor = resolveSurface(value, dark);
        this.surfaceColor = resolveText(dark);
        this.onSurfaceColor = resolveOnSurface(dark);
        this.backgroundColor = resolveOn(dark);
        this.textPrimaryColor = resolveAccent(dark);
        this.textSecondaryColor = resolveBase(value, dark);
        this.themeColor = value;
        this.contrastPrimary = computeContrast(value);
        this.contrastSecondary = computeContrastVariant(value);
        this.baseColor = value;
        this.onColor = computeOnColor(value);
    }

    public static ThemePalette createCustom(Context context, boolean dark, int value) {
        return new ThemePalette(context, dark, value);
    }

    /**
     * Always light mode, based on the defaultPrimaryColor resource; ThemeEngine uses it at startup
     * and on reset.
     */
    public static ThemePalette fromContext(Context context) {
        int i = ContextColors.getColor(context, ColorRes.defaultPrimaryColor);
        return new ThemePalette(context, false, i);
    }

    private int computeContrast(int color) {
        return ColorContrast.primary(color);
    }

    private int computeContrastVariant(int color) {
        return ColorContrast.secondary(color);
    }

    private int computeOnColor(int color) {
        return ColorContrast.onColor(color);
    }

    private int resolveAccent(boolean dark) {
        if (dark) {
            return ContextColors.getColor(this.context, ColorRes.textPrimaryDark);
        }
        return ContextColors.getColor(this.context, ColorRes.textPrimaryLight);
    }

    /**
     * Dark mode yields the textSecondaryDark resource; light mode returns the base color
     * unchanged.
     */
    private int resolveBase(int color, boolean dark) {
        int i;
        if (dark) {
            i = ContextColors.getColor(this.context, ColorRes.textSecondaryDark);
        } else {
            i = color;
        }

        return i;
    }

    /**
     * Only dark mode applies ColorContrast.primary; in light mode primaryVariant equals
     * themeColor.
     */
    private int resolveContrast(int color, boolean dark) {
        int i;
        if (dark) {
            i = ColorContrast.primary(color);
        } else {
            i = color;
        }

        return i;
    }

    private int resolveOn(boolean dark) {
        if (dark) {
            return ContextColors.getColor(this.context, ColorRes.backgroundDark);
        }
        return ContextColors.getColor(this.context, ColorRes.backgroundLight);
    }

    private int resolveOnSurface(boolean dark) {
        if (dark) {
            return ContextColors.getColor(this.context, ColorRes.onSurfaceDark);
        }
        return ContextColors.getColor(this.context, ColorRes.onSurfaceLight);
    }

    /**
     * Feeds secondaryColor: a dark resource in dark mode, the base color itself in light mode.
     */
    private int resolveSurface(int color, boolean dark) {
        if (dark) {
            return ContextColors.getColor(this.context, ColorRes.secondaryDark);
        }
        return color;
    }

    /**
     * Feeds surfaceColor; both branches read fixed resources, so the base color has no effect.
     */
    private int resolveText(boolean dark) {
        if (dark) {
            return ContextColors.getColor(this.context, ColorRes.surfaceDark);
        }
        return ContextColors.getColor(this.context, ColorRes.surfaceLight);
    }

    /**
     * Reversed compared with the other resolvers: dark mode keeps the base color, light mode uses
     * the fixed primaryLight resource.
     */
    private int resolveTheme(int color, boolean dark) {
        if (dark) {
            return color;
        }
        return ContextColors.getColor(this.context, ColorRes.primaryLight);
    }

    public int getThemeColor() {
        return this.themeColor;
    }

    public int getContrastPrimary() {
        return this.contrastPrimary;
    }

    public Drawable getBackground() {
        return this.background;
    }

    public int getSecondaryColor() {
        return this.secondaryColor;
    }

    public int getOnSurfaceColor() {
        return this.onSurfaceColor;
    }

    public int getSurfaceColor() {
        return this.surfaceColor;
    }

    public int getPrimaryColor() {
        return this.primaryColor;
    }

    public int getTextPrimaryColor() {
        return this.textPrimaryColor;
    }

    public int getTextSecondaryColor() {
        return this.textSecondaryColor;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public int getBaseColor() {
        return this.baseColor;
    }

    public int getOnColor() {
        return this.onColor;
    }
}
