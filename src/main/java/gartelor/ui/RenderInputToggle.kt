/*
 * Shows a card's toggle input as a checkbox next to its title, plus an animated error caption
 * while a required toggle is not switched on. The checked state lives in a shared map from input
 * id to string value. The map is seeded with the element's initial value the first time nothing is
 * stored for that id, and each click writes valueOn or valueOff back into it, so the next
 * composition shows the new state.
 */
package gartelor.ui

import adaptive.card.CardElement
import app.welvefen.ActionHandler
import app.theme.DSTheme
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun RenderInputToggle(
    modifier: Modifier = Modifier,
    inputToggle: CardElement.InputToggle,
    resolveAction: ActionHandler,
    visibilityMapState: MutableState<Map<String, String>>,
    textInputMapState: MutableState<Map<String, String>>
) {
    // Seed the input map with the element's initial value when nothing is stored for it yet.
    val value = textInputMapState.value[inputToggle.id] ?: run {
        // With a null id nothing is stored, so the box keeps showing the initial value and clicks
        // are never recorded either.
        if (inputToggle.id != null) {
            // The map is replaced rather than mutated so the MutableState notices the change;
            // other ids' entries are kept.
            textInputMapState.value = textInputMapState.value + (inputToggle.id to inputToggle.value)
        }
        inputToggle.value
    }

    // Checked only on an exact string match with valueOn: with valueOn "true", a stored "True" or
    // valueOff shows unchecked.
    val selectable = value == inputToggle.valueOn
    val colors = CheckboxDefaults.colors(
        checkedColor = DSTheme.dynamicColors.onBackground,
        uncheckedColor = DSTheme.staticColors.onPrimaryContainer.enabled,
        checkmarkColor = DSTheme.staticColors.primaryContainer.enabled,
        disabledColor = DSTheme.staticColors.onPrimaryContainer.disable
    )

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Checkbox(
            checked = selectable,
            onCheckedChange = { inputToggle.updateToggleState(textInputMapState, it) },
            modifier = Modifier.wrapContentSize(),
            colors = colors
        )
        Column(
            modifier = Modifier.wrapContentHeight()
                .fillMaxWidth()
                .align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = inputToggle.title ?: "",
                color = DSTheme.staticColors.onPrimaryContainer.enabled,
                style = DSTheme.typography.body,
            )
            // A required toggle shows its error from the first composition whenever it is
            // unchecked, not only after the user interacts.
            AnimatedVisibility(inputToggle.isRequired && !selectable) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(
                        Modifier.size(
                            DSTheme.dimensions.spacing.small
                        )
                    )
                    Text(
                        text = inputToggle.errorMessage ?: "",
                        color = DSTheme.staticColors.error.enabled,
                        style = DSTheme.typography.caption,
                    )
                }
            }
        }
    }
}

private fun CardElement.InputToggle.updateToggleState(
    value: MutableState<Map<String, String>>,
    it: Boolean
) {
    if (id != null) {
        // With id "agree" and valueOn "yes", checking stores agree to "yes", replacing any earlier
        // entry for that id.
        val valueStatus = if (it) valueOn else valueOff
        value.value = value.value + (id to valueStatus)
    }
}
