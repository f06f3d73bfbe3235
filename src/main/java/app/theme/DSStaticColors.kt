/*
 * Bundles a background color and a grey color with six full color palettes, all fixed at
 * construction.
 */
package app.theme

import androidx.compose.ui.graphics.Color

data class DSStaticColors(
    val background: Color,
    val grey : Color,
    val dark : ColorPalette,
    val light : ColorPalette,
    val yellow : ColorPalette,
    val red : ColorPalette,
    val green : ColorPalette,
    val blue : ColorPalette
)
