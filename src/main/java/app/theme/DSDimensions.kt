/*
 * Groups default spacing steps and component sizes in dp. Because these are data classes, a caller
 * can override single values with named arguments or copy and keep the other defaults.
 */
package app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class DSDimensions(
    val spacing: Spacing = Spacing(),
    val size: Size = Size()
) {
    data class Spacing(
        val tiny: Dp = 4.dp,
        val regular: Dp = 8.dp,
        val medium: Dp = 12.dp,
        val big: Dp = 16.dp,
        val huge: Dp = 24.dp
    )

    data class Size(
        val xxs: Dp = 16.dp,
        val xs: Dp = 24.dp,
        val s: Dp = 32.dp,
        val m: Dp = 40.dp,
        val l: Dp = 64.dp,
        val xl: Dp = 128.dp
    )
}
