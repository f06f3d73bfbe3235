/*
 * Renders an adaptive card action as one tappable button. RenderAction picks a renderer by the
 * action's subtype. Each renderer builds a CardColors set and passes it, with a label, to
 * ActionButton. The set comes from the action's style through toButtonColors, or is a fixed set
 * for unknown actions. On tap, every renderer calls the shared ActionHandler with the action and
 * the same visibility and text-input state objects it received, so the button keeps no state of
 * its own.
 */
package gartelor.ui

import adaptive.card.Action
import adaptive.card.ActionStyle
import app.welvefen.ActionHandler
import app.flags.FeatureFlags
import app.ripple.dsClickableWithRipple
import app.theme.DSTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import e0.Text
import m0.q1_2

/**
 * Entry point for drawing an action. The modifier, handler and both state objects are passed
 * through unchanged, so callers must supply the states the handler expects to read and update.
 */
@Composable
fun RenderAction(
    modifier: Modifier = Modifier,
    action: Action,
    resolveAction: ActionHandler,
    visibilityMapState: q1_2,
    textInputMapState: q1_2,
) {
    // Each Action subtype has its own renderer. A new subtype needs a branch here and a matching
    // renderer below.
    when (action) {
        is Action.Execute -> {
            RenderExecuteAction(
                modifier = modifier,
                action = action,
                resolveAction = resolveAction,
                visibilityMapState = visibilityMapState,
                textInputMapState = textInputMapState,
            )
        }

        is Action.OpenUrl -> {
            RenderOpenUrlAction(
                modifier = modifier,
                action = action,
                resolveAction = resolveAction,
                visibilityMapState = visibilityMapState,
                textInputMapState = textInputMapState,
            )
        }

        is Action.ShowCard -> {
            RenderShowCardAction(
                modifier = modifier,
                action = action,
                resolveAction = resolveAction,
                visibilityMapState = visibilityMapState,
                textInputMapState = textInputMapState,
            )
        }

        is Action.Submit -> {
            RenderSubmitAction(
                modifier = modifier,
                action = action,
                resolveAction = resolveAction,
                visibilityMapState = visibilityMapState,
                textInputMapState = textInputMapState,
            )
        }

        is Action.ToggleVisibility -> {
            RenderToggleVisibility(
                modifier = modifier,
                action = action,
                resolveAction = resolveAction,
                visibilityMapState = visibilityMapState,
                textInputMapState = textInputMapState,
            )
        }

        is Action.Unknown -> {
            RenderUnknownAction(
                modifier = modifier,
                action = action,
                resolveAction = resolveAction,
                visibilityMapState = visibilityMapState,
                textInputMapState = textInputMapState,
            )
        }
    }
}

/**
 * Draws the shared button shell. The fill comes from colors.contentColor, the ripple from
 * colors.containerColor, the label from colors.borderColor, and the optional outline from
 * colors.brush.
 */
@Composable
private fun ActionButton(
    modifier: Modifier,
    colors: CardColors,
    text: String,
    onClick: () -> Unit,
) {

    // This 2.dp shape is used for the outline and the inner clip, while the outer clip uses 4.dp
    // corners.
    val shape = RoundedCornerShape(2.dp)

    // Modifier order matters here. The clip comes before the background so the fill is rounded,
    // and the click handler comes before the padding so the whole area, including the 2.dp inset,
    // responds to taps.
    Box(
        modifier = modifier
            .clip(shape = RoundedCornerShape(4.dp))
            .background(color = colors.contentColor)
            .run {
                // A border is drawn only when brush is non-null. Otherwise the chain goes on
                // unchanged.
                colors.brush?.let { bd ->
                    border(width = 1.dp, color = bd, shape = shape)
                } ?: this
            }
            .dsClickableWithRipple(colors.containerColor, onClick)
            .padding(2.dp)
            .clip(shape)
            // Theme padding minus the 2.dp already applied around the clip
            .padding(
                vertical = DSTheme.dimensions.buttonPadding.vertical - 2.dp,
                horizontal = DSTheme.dimensions.buttonPadding.horizontal - 2.dp,
            )
            .height(DSTheme.dimensions.button.height)
            .widthIn(min = DSTheme.dimensions.button.minWidth),
    ) {
        // The label is limited to a single line, so a long title does not grow the button's
        // height.
        Text(
            modifier = Modifier
                .align(Alignment.Center),
            color = colors.borderColor,
            text = text,
            style = DSTheme.typography.body,
            maxLines = 1,
        )
    }
}

/**
 * Maps the action's style to button colors. All three styles share the same containerColor, which
 * sets the ripple, and differ in label and fill colors. No brush is passed, so the outline depends
 * on the CardColors default for that field.
 */
@Composable
private fun ActionStyle.toButtonColors(): CardColors = when (this) {
    ActionStyle.Positive -> CardColors(
        containerColor = DSTheme.staticColors.primary.color,
        borderColor = DSTheme.dynamicColors.color,
        contentColor = DSTheme.staticColors.secondary.color,
    )

    ActionStyle.Destructive -> CardColors(
        containerColor = DSTheme.staticColors.primary.color,
        borderColor = DSTheme.staticColors.surface.color,
        contentColor = DSTheme.staticColors.secondary.color,
    )

    ActionStyle.Default -> CardColors(
        containerColor = DSTheme.staticColors.primary.color,
        borderColor = DSTheme.staticColors.primary.secondary,
        contentColor = DSTheme.staticColors.primary.tertiary,
    )
}

/**
 * When the flag is off, nothing is composed for an unknown action, so it takes no space in the
 * layout.
 */
@Composable
private fun RenderUnknownAction(
    modifier: Modifier,
    action: Action.Unknown,
    resolveAction: ActionHandler,
    visibilityMapState: q1_2,
    textInputMapState: q1_2,
) {
    // Unsupported actions are only rendered when the flag is on
    if (FeatureFlags.enabled()) {

        // Fill and outline both use surface.color, so the outline blends into the fill.
        val buttonColors = CardColors(
            containerColor = DSTheme.staticColors.surface.color,
            borderColor = DSTheme.staticColors.surface.secondary,
            contentColor = DSTheme.staticColors.surface.color,
            brush = DSTheme.staticColors.surface.color,
        )

        ActionButton(
            modifier = modifier,
            colors = buttonColors,
            text = "Unsupported [${action.name}]"
        ) {
            // Unknown actions are still sent to the handler on tap. How they are handled is up to
            // the handler.
            resolveAction(
                action = action,
                visibilityMapState = visibilityMapState,
                textInputMapState = textInputMapState
            )
        }
    }
}

/**
 * Uses the title as the label and the style for the colors. On tap, it forwards both state maps so
 * the handler can change the visibility state.
 */
@Composable
private fun RenderToggleVisibility(
    modifier: Modifier,
    action: Action.ToggleVisibility,
    resolveAction: ActionHandler,
    visibilityMapState: q1_2,
    textInputMapState: q1_2,
) {
    val buttonColors = action.style.toButtonColors()

    ActionButton(
        modifier = modifier,
        colors = buttonColors,
        text = action.title,
    ) {
        resolveAction(
            action = action,
            visibilityMapState = visibilityMapState,
            textInputMapState = textInputMapState
        )
    }
}

/**
 * Same button shape as the other styled actions. The handler receives textInputMapState, which is
 * where collected input values can be read on submit.
 */
@Composable
private fun RenderSubmitAction(
    modifier: Modifier,
    action: Action.Submit,
    resolveAction: ActionHandler,
    visibilityMapState: q1_2,
    textInputMapState: q1_2,
) {
    val buttonColors = action.style.toButtonColors()

    ActionButton(
        modifier = modifier,
        colors = buttonColors,
        text = action.title,
    ) {
        resolveAction(
            action = action,
            visibilityMapState = visibilityMapState,
            textInputMapState = textInputMapState
        )
    }
}

/**
 * Renders an execute action with style-based colors and its title. The tap is forwarded to the
 * handler with both state objects.
 */
@Composable
private fun RenderExecuteAction(
    modifier: Modifier,
    action: Action.Execute,
    resolveAction: ActionHandler,
    visibilityMapState: q1_2,
    textInputMapState: q1_2,
) {
    val buttonColors = action.style.toButtonColors()

    ActionButton(
        modifier = modifier,
        colors = buttonColors,
        text = action.title,
    ) {
        resolveAction(
            action = action,
            visibilityMapState = visibilityMapState,
            textInputMapState = textInputMapState
        )
    }
}

/**
 * Renders an open-URL action. The button does not open anything itself; the handler decides what
 * happens on tap.
 */
@Composable
private fun RenderOpenUrlAction(
    modifier: Modifier,
    action: Action.OpenUrl,
    resolveAction: ActionHandler,
    visibilityMapState: q1_2,
    textInputMapState: q1_2,
) {
    val buttonColors = action.style.toButtonColors()

    ActionButton(
        modifier = modifier,
        colors = buttonColors,
        text = action.title,
    ) {
        resolveAction(
            action = action,
            visibilityMapState = visibilityMapState,
            textInputMapState = textInputMapState,
        )
    }
}

/**
 * Renders a show-card action with style-based colors. Any showing of content is left to the
 * handler, which receives both state objects.
 */
@Composable
private fun RenderShowCardAction(
    modifier: Modifier,
    action: Action.ShowCard,
    resolveAction: ActionHandler,
    visibilityMapState: q1_2,
    textInputMapState: q1_2,
) {
    val buttonColors = action.style.toButtonColors()

    ActionButton(
        modifier = modifier,
        colors = buttonColors,
        text = action.title,
    ) {
        resolveAction(
            action = action,
            visibilityMapState = visibilityMapState,
            textInputMapState = textInputMapState
        )
    }
}
