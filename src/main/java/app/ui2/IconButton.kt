/*
 * Draws a themed icon that acts as a clickable button with no visual press feedback; its icon,
 * background, shape and tint all come from AppTheme's icon-button component.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.res.Strings
import theme.AppTheme

/**
 * The shaped background is applied before clickable, so it fills the whole tap area; the
 * interaction source is remembered so it survives recomposition, and the primary action label is
 * reused as the accessibility description.
 */
@Composable
fun IconButton(modifier: Modifier = Modifier, onClick: () -> Unit) = Icon(
    painter = AppTheme.components.iconButton.icon,
    contentDescription = stringResource(Strings.primaryActionLabel), modifier = modifier.background(
        AppTheme.components.iconButton.background, AppTheme.components.iconButton.shape
    ).clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = onClick
    ),
    tint = AppTheme.components.iconButton.tint
)
