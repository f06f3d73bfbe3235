/*
 * Lays out an item's interactions as a spaced row of icon-and-label buttons, read from the
 * content's action list.
 */
package ui.interaction

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import app.feed.item.Content
import app.text.resolve
import app.ui.modifiers.clickableWithRipple
import ui.theme.DesignSystemTheme

/**
 * The item's social actions in a row, in the order given: each one's icon and text, tapped through
 * its own callback; a selected action (liked, saved, ...) takes the customer's colour.
 */
@Composable
fun InteractionBar(interactions: Content, modifier: Modifier = Modifier) {
    // Read once during composition and used to resolve each action's text.
    val context = LocalContext.current
    // SpaceBetween pins the first action to the start and the last to the end, with equal gaps
    // between them; a single action sits at the start.
    Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        // Each action gets its own clickable Row, so its tap area spans the icon, the gap and the
        // label.
        interactions.actions.forEach { action ->
            Row(
                modifier = Modifier.clickableWithRipple(onClick = action.onClick),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null description leaves the icon out of accessibility, and the label beside it
                // speaks for the action.
                Image(painter = painterResource(action.iconRes), contentDescription = null)
                Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.small))
                Text(
                    text = action.text.resolve(context),
                    color = if (action.isSelected) DesignSystemTheme.colors.primary.main else DesignSystemTheme.colors.dark.medium,
                    style = DesignSystemTheme.typography.caption
                )
            }
        }
    }
}
