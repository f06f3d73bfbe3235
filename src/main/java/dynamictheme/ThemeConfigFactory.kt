/*
 * Builds a ThemeConfig from a base accent color, a dark flag and an optional contrast flag. create
 * resolves each color slot through the private helpers below. Most helpers choose between a
 * Context color resource and either the raw accent or a ColorTint value derived from it, depending
 * on dark. create then adds alpha variants of the accent and a drawable tinted with it. Everything
 * is passed to ThemeConfig by position.
 */
package dynamictheme

import android.content.Context
import app.di3.ColorRes
import app.ui.modifiers.getTintedDrawable
import androidx.core.content.ContextCompat as ContextColors
import androidx.core.graphics.ColorUtils
import theme.ThemeConfig
import tint.ColorTint

object ThemeConfigFactory {
    fun create(context: Context, dark: Boolean, accent: Int, contrast: Boolean?): ThemeConfig {
        val colorAccent = resolveAccentColor(accent)
        val colorPrimary = resolvePrimary(accent, dark, context)
        val colorContrast = resolveContrast(accent, dark)
        val colorIcon = resolveIconColor(accent, dark, context)

        val colorSecondary = resolveSecondary(dark, context)
        val colorHighlight = resolveHighlight(accent, dark, context)
        val colorDivider = resolveDivider(dark, context)
        val colorSurface = resolveSurfaceColor(accent)
        val colorBackground = resolveBackground(context, dark)
        val colorBorder = resolveBorder(context, dark)
        val colorShadow = resolveShadow(accent)
        val colorSuccess = ContextColors.getColor(context, ColorRes.success)
        val colorError = ContextColors.getColor(context, ColorRes.error)
        // contrast is nullable, and null counts as false, so only an explicit true selects the
        // contrast text color. The helper's parameter is named dark, but here it receives the
        // contrast flag, not the dark flag.
        val colorText = resolveTextColor(contrast == true, context)

        val colorAccent128 = ColorTint.shade(accent, -0.1f)
        // setAlphaComponent keeps the RGB of accent and replaces only its alpha, which must be in
        // 0..255. The suffixes match the fraction of 255: 204/255 = 0.80, 102/255 = 0.40, 26/255 ≈
        // 0.10 and 13/255 ≈ 0.05.
        val colorAccent80 = ColorUtils.setAlphaComponent(accent, 204)
        val colorAccent40 = ColorUtils.setAlphaComponent(accent, 102)
        val colorAccent10 = ColorUtils.setAlphaComponent(accent, 26)
        val colorAccent05 = ColorUtils.setAlphaComponent(accent, 13)

        val icon = getTintedDrawable(context, accent)

        // Arguments are positional, so reordering them silently moves colors into the wrong
        // ThemeConfig slots. The unchanged accent is passed in three separate positions.
        return ThemeConfig(
            colorPrimary,
            colorContrast,
            colorIcon,
            colorBorder,
            colorBackground,
            colorDivider,
            colorSecondary,
            colorHighlight,
            accent,
            colorText,
            colorAccent,
            colorSurface,
            accent,
            colorShadow,
            colorSuccess,
            colorError,
            colorAccent128,
            accent,
            colorAccent80,
            colorAccent40,
            colorAccent10,
            colorAccent05,
            icon
        )
    }
}

/**
 * Returns the textContrast resource when the flag is true and the regular text resource otherwise.
 */
private fun resolveTextColor(dark: Boolean, context: Context): Int {
    return if (dark) ContextColors.getColor(
        context, ColorRes.textContrast
    ) else ContextColors.getColor(
        context, ColorRes.text
    )
}

private fun resolveAccentColor(accent: Int): Int {
    return ColorTint.accent(accent)
}

private fun resolveSurfaceColor(accent: Int): Int {
    return ColorTint.surface(accent)
}

/**
 * Dark themes use the fixed iconDark resource, while light themes tint icons with the raw accent.
 */
private fun resolveIconColor(accent: Int, dark: Boolean, context: Context): Int {
    return if (dark) ContextColors.getColor(
        context, ColorRes.iconDark
    ) else accent
}

private fun resolveBackground(context: Context, dark: Boolean): Int {
    return if (dark) ContextColors.getColor(
        context, ColorRes.backgroundDark
    ) else ContextColors.getColor(
        context, ColorRes.backgroundLight
    )
}

private fun resolveBorder(context: Context, dark: Boolean): Int {
    return if (dark) ContextColors.getColor(
        context, ColorRes.borderDark
    ) else ContextColors.getColor(
        context, ColorRes.borderLight
    )
}

/**
 * This is the reverse of the icon rule: dark themes use the accent as primary, and light themes
 * use the primaryLight resource.
 */
private fun resolvePrimary(accent: Int, dark: Boolean, context: Context): Int {
    return if (dark) accent else ContextColors.getColor(
        context, ColorRes.primaryLight
    )
}

/**
 * Both branches derive from the accent. In dark mode the result equals colorAccent in create,
 * because both call ColorTint.accent with the same input.
 */
private fun resolveContrast(accent: Int, dark: Boolean): Int {
    return if (dark) ColorTint.accent(accent) else accent
}

private fun resolveSecondary(dark: Boolean, context: Context): Int {
    return if (dark) ContextColors.getColor(
        context, ColorRes.secondaryDark
    ) else ContextColors.getColor(
        context, ColorRes.secondaryLight
    )
}

/**
 * Dark themes take the highlightDark resource, and light themes highlight with the raw accent.
 */
private fun resolveHighlight(accent: Int, dark: Boolean, context: Context): Int {
    return if (dark) ContextColors.getColor(context, ColorRes.highlightDark) else accent
}

private fun resolveDivider(dark: Boolean, context: Context): Int {
    return if (dark) ContextColors.getColor(
        context, ColorRes.dividerDark
    ) else ContextColors.getColor(
        context, ColorRes.dividerLight
    )
}

private fun resolveShadow(accent: Int): Int {
    return ColorTint.shadow(accent)
}
