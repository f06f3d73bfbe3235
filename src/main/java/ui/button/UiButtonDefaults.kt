package ui.button

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The sizes the design system's buttons share: the least height a button takes (the touch size of
 * DesignSystemDimensions.Sizes) and the radius of its rounded corners.
 */
object UiButtonDefaults {
    val minHeight: Dp = 48.dp
    val cornerRadius: Dp = 8.dp
}
