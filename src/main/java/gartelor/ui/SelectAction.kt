package gartelor.ui

import adaptive.card.Action
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.welvefen.ActionHandler
import app.ripple.dsClickableWithRipple
import app.theme.DSTheme

/**
 * Makes the composable clickable when [action] is not null.
 *
 * When triggered, it calls the [resolveAction] handler with the given
 * [action] and the information about all the inputs available in the card.
 */
@Composable
fun Modifier.selectAction(
    action: Action?,
    resolveAction: ActionHandler,
    visibilityMapState: MutableState<Map<String, String>>,
    textInputMapState: MutableState<Map<String, String>>,
    color: Color = DSTheme.staticColors.secondary.selected
) = when (action) {
    // Without an action the modifier is returned unchanged, so no click handling or ripple is
    // added.
    null -> this
    else -> this.dsClickableWithRipple(
        color = color,
        onClick = { invokeAction(resolveAction, action, visibilityMapState, textInputMapState) }
    )
}


/**
 * The handler receives the shared state holders themselves rather than snapshots, so it reads
 * current input values at click time and may update them.
 */
private fun invokeAction(
    resolveAction: ActionHandler,
    action: Action,
    visibilityMapState: MutableState<Map<String, String>>,
    textInputMapState: MutableState<Map<String, String>>,
) {
    resolveAction.handle(action, visibilityMapState, textInputMapState)
}
