package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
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
    // straight to manufactureColors.
    CompositionLocalProvider(
        DSColors.dynamicColorsLocal provides DSColors.manufactureColors(seedColor),
        LocalDarkTheme provides isDark,
        DSTypography2.typographyLocal provides DSTypography.generateTypography()
    ) {
        content()
    }
}
