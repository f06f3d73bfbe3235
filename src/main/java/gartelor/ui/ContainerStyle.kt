/*
 * Maps each ContainerStyle to a theme highlight background and the same padding, so styled
 * containers differ only in color.
 */
package gartelor.ui

import gartelor.ui.ContainerStyle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.theme.DSTheme

/**
 * Applies the background color matching [containerStyle] together with [padding];
 * [ContainerStyle.Default] leaves the modifier unchanged.
 */
@Composable
fun Modifier.containerStyle(
    containerStyle: ContainerStyle,
    padding: Dp = DSTheme.dimensions.spacing.medium
) = when (containerStyle) {
    ContainerStyle.Default -> this
    // Background comes before padding in the chain, so the color also fills the padded inset
    // around the content.
    ContainerStyle.Emphasis -> this
        .background(DSTheme.staticColors.secondary.highlight)
        .padding(padding)
    ContainerStyle.Good -> this
        .background(DSTheme.staticColors.success.highlight)
        .padding(padding)
    ContainerStyle.Attention -> this
        .background(DSTheme.staticColors.error.highlight)
        .padding(padding)
    ContainerStyle.Warning -> this
        .background(DSTheme.staticColors.warning.highlight)
        .padding(padding)
    // Accent is the only style that takes its color from dynamicColors, while the others use fixed
    // staticColors.
    ContainerStyle.Accent -> this
        .background(DSTheme.dynamicColors.highlight)
        .padding(padding)
}
