package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * A static local makes every reader recompose when the provided value changes, which suits a
 * rarely switched flag; the default is dark.
 */
private val LocalDarkTheme = staticCompositionLocalOf { defaultDarkValue() }

private fun defaultDarkValue() = true

@Composable
fun DSTheme(
    seedColor : Color? = null,
    isDark: Boolean = true,
    content: @Composable () -> Unit
) {
    // Colors are rebuilt from the seed on each recomposition of DSTheme; a null seed is passed
    // straight to provideDynamicColors.
    CompositionLocalProvider(
        DSColors.dynamicColorsLocal provides DSColors.provideDynamicColors(seedColor),
        LocalDarkTheme provides isDark,
        DSTypography2.typographyLocal provides DSTypography.generateTypography()
    ) {
        content()
    }
}

/**
 * Each getter reads one composition local, so it gets the value provided nearest in the tree or
 * the local's default (the Kotlin form of DSTheme.java, which takes the composer as a parameter).
 */
object DSTheme {
    val dynamicColors: ColorPalette
        @Composable @ReadOnlyComposable get() = DSColors.dynamicColorsLocal.current

    val staticColors: DSStaticColors
        @Composable @ReadOnlyComposable get() = DSColors.staticColorsLocal.current

    val typography: DSTypography
        @Composable @ReadOnlyComposable get() = DSTypography2.typographyLocal.current

    val dimensions: DSDimensions
        @Composable @ReadOnlyComposable get() = DSDimensions2.dimensionsLocal.current
}
