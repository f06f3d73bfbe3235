/*
 * Makes a modifier clickable and shows a ripple in the given color, which defaults to a theme
 * highlight.
 */
package app.ripple

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.core.fn.ActionCallback
import app.theme.DSTheme
import androidx.compose.material3.ripple

@Composable
public fun Modifier.dsClickableWithRipple(
    color: Color = DSTheme.staticColors.dark.highlight,
    onClick: ActionCallback,
): Modifier {
    // Remembered so the same source survives recomposition; a new one each time would lose the
    // press state that drives the ripple.
    val source = remember {
        MutableInteractionSource()
    }
    return this.clickable(
        onClick = onClick,
        interactionSource = source,
        indication = ripple(color = color)
    )
}
