/*
 * Declares design-system composition locals for colors, schemes, shapes, dimensions and an enabled
 * flag, each with a default factory. DesignSystemTheme provides all five at once to its content,
 * keeping a remembered color set and wrapping the optional shape set in ApiFields. colorPalette
 * derives nine colors from one base.
 */
package ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import app.text.ColorSet
import app.text.StaticColors
import colorutil.adjustBrightness
import l2.i_2

/**
 * Static locals, so providing a different value recomposes everything beneath the provider, not
 * just the readers.
 */
private val colors: ProvidableCompositionLocal<ColorSet> = staticCompositionLocalOf { defaultColors() }

private val typography: ProvidableCompositionLocal<StaticColors> = staticCompositionLocalOf { defaultTypography() }

private val shapes: ProvidableCompositionLocal<ApiFields> = staticCompositionLocalOf { defaultShapes() }

private val dimensions: ProvidableCompositionLocal<Dimensions> = staticCompositionLocalOf { defaultDimensions() }
private val enabled: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { defaultEnabled() }

@Composable
fun DesignSystemTheme(colorSet: ColorSet = DesignSystem.Colors.current,
                      isEnabled: Boolean = defaultEnabled(),
                      staticColors: StaticColors = typography.current,
                      shapeSet: i_2? = null,
                      dimensionSet: Dimensions = DesignSystem.dimensions,
                      content: @Composable () -> Unit)
{
    // One instance is kept across recompositions and updated in place
    val colorCopy = remember { colorSet.copy() }

    // Runs on every recomposition with the current colorSet, while the object given to the colors
    // local keeps its identity.
    colorCopy.copyFrom(colorSet)

    // Rebuilt only when shapeSet changes; a null shapeSet gives a default ApiFields.
    val apiFields = remember(shapeSet) { if (shapeSet != null) ApiFields(shapeSet) else ApiFields() }

    CompositionLocalProvider(colors provides colorCopy,
                             typography provides staticColors,
                             shapes provides apiFields,
                             dimensions provides dimensionSet,
                             enabled provides isEnabled)
    {
        content()
    }
}

/**
 * Positions: two adjustBrightness results (-0.1, -0.05), the base, then alpha 0.8, 0.6, 0.4, 0.2,
 * 0.1, 0.05; copy replaces alpha, so a base at alpha 0.5 still gives 0.8 fourth.
 */
fun colorPalette(color0: Color = getPrimaryVariantColor()): ColorSet
{
    val color0dot1 = adjustBrightness(color0, -0.1F)
    val color0dot05 = adjustBrightness(color0, -0.05F)

    val color0dot2 = color0.copy(alpha = 0.8F)
    val color0dot4 = color0.copy(alpha = 0.6F)
    val color0dot6 = color0.copy(alpha = 0.4F)
    val color0dot8 = color0.copy(alpha = 0.2F)
    val color0ColorDot9 = color0.copy(alpha = 0.1F)

    val color1dot0 = color0.copy(alpha = 0.05F)

    return ColorSet(
        color0dot1, color0dot05, color0,
        color0dot2, color0dot4, color0dot6,
        color0dot8, color0ColorDot9, color1dot0
    )
}

fun typography() =
    StaticColors(
        primary = getPrimaryColor(),
        secondary = getSecondaryColor(),
        primaryScheme = primaryScheme(),
        darkScheme = darkScheme(),
        errorScheme = errorScheme(),
        lightScheme = lightScheme(),
        neutralScheme = neutralScheme(),
        brandScheme = brandScheme(),
    )

/**
 * These getters expose the private locals so other code can read current values or provide
 * overrides.
 */
fun getDimensions() = dimensions

fun getColors() = colors

fun getEnabled() = enabled

fun getTypography() = typography

fun getShapes() = shapes

/**
 * These factories run only when a local is read with no provider above it.
 */
private fun defaultDimensions() = Dimensions()

private fun defaultEnabled() = true

private fun defaultColors() = colorPalette()

private fun defaultTypography() = typography()

private fun defaultShapes() = ApiFields()
