package app.ripple

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.core.fn.ActionCallback
import app.theme.DSTheme
import e0.x1_2

/**
 * Uses the theme's highlight background color unless a color is given.
 */
@Composable
public fun Modifier.dsClickableWithRipple(
    color: Color = DSTheme.staticColors.backgroundOnHighlight,
    onClick: ActionCallback,
): Modifier {
    // The source is remembered so that one instance survives recomposition; a new one per
    // composition would drop in-progress press and ripple state.
    val source = remember {
        MutableInteractionSource()
    }
    return this.clickable(
        onClick = onClick,
        interactionSource = source,
        indication = x1_2.f(color = color)
    )
}
