package app.helpers

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/**
 * Clamps [height] so that its pixel size does not exceed 262143 px; [Dp.Unspecified] is left untouched.
 * [action] is invoked when the height had to be clamped.
 */
@Composable
fun enforceMaxHeight(height: Dp, action: (() -> Unit)? = null): Dp {
    return height.clampToMaxHeight(LocalDensity.current, action)
}

fun Dp.clampToMaxHeight(density: Density, action: (() -> Unit)? = null): Dp {
    // 262143 px is the clamp threshold; Unspecified is skipped because converting it to pixels is
    // not meaningful.
    return if (this != Dp.Unspecified && with(density) { this@clampToMaxHeight.toPx() } > 262143f) {
        action?.invoke()
        // Just below the limit.
        with(density) { 262142.toDp() }
    } else this
}
