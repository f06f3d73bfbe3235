/*
 * Renders a card's choice-set input either as a dropdown field or as an inline list of checkboxes
 * or radio buttons, keeping the selection in a shared map of input values keyed by the input's id.
 * renderInputChoiceSet picks the layout from the style. Both layouts read the stored string, seed
 * it from the element's default value when it is absent, and mark a choice as chosen by comparing
 * values. A multi-select selection is kept as one comma-joined string of choice values and a
 * single-select selection as one value. Clicks go through small helpers that toggle a value in or
 * out and assign a new map back, while the check mark and chevron icons are drawn as two line
 * strokes on a Canvas.
 */
package gartelor.ui

import app.welvefen.ActionHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.DropdownMenu
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import adaptive.card.CardElement
import adaptive.card.CardElement.InputChoiceSet.Choice
import card.ChoiceSetStyle
import modifiers.themedClickable
import render.ApiSlug
import app.theme.DSTheme

/**
 * Toggles one choice in the stored selection for key and assigns a whole new map, never mutating
 * the old one. In multi mode, with "a,b" stored, choosing "b" stores "a" and choosing "c" stores
 * "a,b,c". In single mode, choosing the stored value removes the key and any other choice replaces
 * it. The expanded view's checkboxes call this.
 */
private fun applyChoiceSelection(
    isMulti: Boolean,
    textInputMapState: MutableState<Map<String, String>>,
    key: String,
    choice: Choice,
) {
    if (isMulti) {
        val current = textInputMapState.value[key]
        // Empty entries are dropped, so a stored "" starts from an empty list like a missing key.
        val parts = current?.split(",")?.filter { it.isNotEmpty() } ?: emptyList()
        // minus drops only the first matching entry. Removing the last remaining value joins to
        // "", which is stored under the key rather than removing it.
        val next = if (parts.contains(choice.value)) parts.minus(choice.value) else parts.plus(choice.value)
        textInputMapState.value = textInputMapState.value + (key to next.joinToString(","))
    } else {
        if (textInputMapState.value[key] == choice.value) {
            textInputMapState.value = textInputMapState.value.minus(key)
        } else {
            textInputMapState.value = textInputMapState.value + (key to choice.value)
        }
    }
}

/**
 * Toggles the same way as applyChoiceSelection. The expanded view's radio buttons call it with
 * isMulti false, so there the single branch runs: tapping the selected radio clears it, and
 * tapping another one replaces it.
 */
private fun toggleChoiceSelection(
    isMulti: Boolean,
    textInputMapState: MutableState<Map<String, String>>,
    key: String,
    choice: Choice,
) {
    if (isMulti) {
        val current = textInputMapState.value[key]
        // With nothing stored, parts starts empty. A stored string is split as it is, with no
        // filtering of entries.
        val parts = current?.split(",") ?: emptyList()
        val next = if (parts.contains(choice.value)) parts.minus(choice.value) else parts.plus(choice.value)
        textInputMapState.value = textInputMapState.value + (key to next.joinToString(","))
    } else {
        if (textInputMapState.value[key] == choice.value) {
            textInputMapState.value = textInputMapState.value.minus(key)
        } else {
            textInputMapState.value = textInputMapState.value + (key to choice.value)
        }
    }
}

/**
 * Draws a check mark spanning the draw area: a stroke from the left edge down to the bottom at a
 * third of the width, then a stroke up to the right edge. In a 24 by 24 area the points are
 * (0,16), (8,24) and (24,8). Both strokes share the middle point and use round caps.
 */
private fun DrawScope.drawCheckMarkLines(
    color: Color,
    strokeWidth: Float
) {
    val centerY = size.height
    val centerX = size.width

    val start = Offset(0f, centerY - centerX / 3)
    val middle = Offset(centerX / 3, centerY)
    val end = Offset(centerX, centerY - 2 * centerX / 3)

    drawLine(color, start, middle, strokeWidth, StrokeCap.Round)
    drawLine(color, middle, end, strokeWidth, StrokeCap.Round)
}

/**
 * Draws a downward V: both ends sit a quarter of the width above the vertical middle, and the tip
 * sits a quarter below it at half the width. In a 24 by 24 area the points are (0,6), (12,18) and
 * (24,6).
 */
private fun DrawScope.drawChevronLines(
    color: Color,
    strokeWidth: Float
) {
    val centerY = size.height
    val centerX = size.width

    val start = Offset(0f, centerY / 2 - centerX / 4)
    val middle = Offset(centerX / 2, centerY / 2 + centerX / 4)
    val end = Offset(centerX, centerY / 2 - centerX / 4)

    drawLine(color, start, middle, strokeWidth, StrokeCap.Round)
    drawLine(color, middle, end, strokeWidth, StrokeCap.Round)
}

/**
 * Draws a checkmark icon onto the canvas as two strokes using drawLine.
 *
 * @param iconSize The size of the icon [Modifier] when drawing.
 * @param color The color of the icon.
 */
@Composable
private fun renderCheckMark(
    iconSize: Modifier,
    color: Color = DSTheme.accent.primary,
) {
    // The stroke width is fixed in dp and converted to pixels for DrawScope, so at density 2 it is
    // 3px.
    val density = LocalDensity.current
    val strokeWidth = with(density) { 1.5.dp.toPx() }
    Canvas(modifier = iconSize) {
        drawCheckMarkLines(color, strokeWidth)
    }
}

/**
 * Draws a chevron pointing down onto the canvas.
 *
 * @param iconSize The size of the icon [Modifier] when drawing.
 * @param color The color of the icon.
 */
@Composable
private fun renderChevron(
    iconSize: Modifier,
    color: Color
) {
    // Same dp-to-pixel stroke width as the check mark, so both icons match.
    val density = LocalDensity.current
    val strokeWidth = with(density) { 1.5.dp.toPx() }
    Canvas(modifier = iconSize) {
        drawChevronLines(color, strokeWidth)
    }
}

/**
 * Chooses the layout from the style. Only Expanded gets the inline list, while Compact, Filtered
 * and a missing style all get the dropdown. All arguments are passed through unchanged.
 */
@Composable
fun renderInputChoiceSet(
    modifier: Modifier = Modifier,
    inputChoiceSet: CardElement.InputChoiceSet,
    resolveAction: ActionHandler,
    apiSlug: ApiSlug?,
    visibilityMapState: MutableState<Map<String, Boolean>>,
    textInputMapState: MutableState<Map<String, String>>,
) {
    when (inputChoiceSet.style) {
        ChoiceSetStyle.Expanded -> {
            renderInputChoiceSetExpanded(
                modifier = modifier,
                inputChoiceSet = inputChoiceSet,
                resolveAction = resolveAction,
                apiSlug = apiSlug,
                visibilityMapState = visibilityMapState,
                textInputMapState = textInputMapState
            )
        }

        null,
        ChoiceSetStyle.Compact,
        ChoiceSetStyle.Filtered -> {
            renderInputChoiceSetCompact(
                modifier = modifier,
                inputChoiceSet = inputChoiceSet,
                resolveAction = resolveAction,
                apiSlug = apiSlug,
                visibilityMapState = visibilityMapState,
                textInputMapState = textInputMapState
            )
        }
    }
}

/**
 * Dropdown layout. It renders nothing when the input has no id, because the id is the key into
 * textInputMapState. The field shows the chosen titles and opens a menu when expandedState is set,
 * and the menu rows toggle choices through updateDropdownChoice.
 */
@Composable
fun renderInputChoiceSetCompact(
    modifier: Modifier = Modifier,
    inputChoiceSet: CardElement.InputChoiceSet,
    resolveAction: ActionHandler,
    apiSlug: ApiSlug?,
    visibilityMapState: MutableState<Map<String, Boolean>>,
    textInputMapState: MutableState<Map<String, String>>,
) {
    val isMulti = inputChoiceSet.isMultiSelect
    val choices = inputChoiceSet.choices

    inputChoiceSet.id?.let { key ->
        val placeholder = inputChoiceSet.value
        val selected0 = textInputMapState.value[key]
        // Without a stored selection, the element's default value is stored and used
        val selected = selected0 ?: run {
            if (!placeholder.isNullOrEmpty()) {
                // Writing the default into the map makes it visible to other readers of
                // textInputMapState and makes it the starting point for later toggles.
                textInputMapState.value = textInputMapState.value + (key to placeholder)
                placeholder
            } else {
                null
            }
        }

        // Menu open flag, remembered across recompositions; it starts closed.
        val expandedState = remember { mutableStateOf(false) }
        val selectedLabel = when {
            selected == null -> null
            // Single select shows the title of the matching choice, or null when the stored value
            // matches none.
            !isMulti -> choices.find { it.value == selected }?.title
            else -> {
                // Values matching no choice are dropped from the label; if none match, the label
                // is null, so the field shows the placeholder and, if required, an error.
                val values = selected.split(",")
                // Titles follow the order of choices, not of the stored string: stored "b,a" with
                // choices a (Apple) and b (Banana) gives "Apple, Banana".
                choices
                    .filter { values.contains(it.value) }
                    .joinToString(", ") { it.title }
                    .ifEmpty { null }
            }
        }

        // The error shows only for required inputs with no displayable selection, so a stored
        // value that matches no choice counts as empty here.
        val isError = selectedLabel == null && inputChoiceSet.isRequired

        val dropdownField: @Composable () -> Unit = {
            Box {
                Row {
                    // Chosen titles use the primary color. Otherwise the placeholder, or an empty
                    // string when there is none, uses the secondary color.
                    Text(
                        color = if (selectedLabel != null) {
                            DSTheme.colors.content.primary
                        } else {
                            DSTheme.colors.content.secondary
                        },
                        modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically),
                        text = selectedLabel ?: inputChoiceSet.placeholder ?: "",
                        style = DSTheme.typography.body,
                    )
                }
                // The menu sits in the same Box as the text, so it is placed relative to the
                // field. Its open state is expandedState alone, which is cleared by dismissal or
                // by a single-select pick.
                DropdownMenu(
                    expanded = expandedState.value,
                    onDismissRequest = {
                        expandedState.value = false
                    },
                    modifier = Modifier
                        .align(Alignment.Center)
                        .widthIn(min = DSTheme.dimensions.sizes.fieldMinWidth)
                        .background(
                            DSTheme.colors.background,
                            RoundedCornerShape(DSTheme.dimensions.spacing.cornerRadius)
                        ),
                ) {
                    choices.forEach { choice ->
                        val isChosen = selected?.let {
                            if (isMulti) it.split(",").contains(choice.value) else choice.value == it
                        } ?: false
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(DSTheme.dimensions.sizes.rowHeight)
                                .themedClickable {
                                    // Multi select keeps the menu open so several choices can be
                                    // toggled, while single select closes it.
                                    updateDropdownChoice(isMulti, textInputMapState, key, choice, expandedState)
                                }
                                .padding(
                                    horizontal = DSTheme.dimensions.spacing.itemPadding,
                                    vertical = DSTheme.dimensions.spacing.itemPadding,
                                ),
                        ) {
                            Text(
                                text = choice.title,
                                modifier = Modifier
                                    .weight(1f)
                                    .align(Alignment.CenterVertically),
                                color = DSTheme.colors.content.primary,
                                maxLines = 1,
                                style = DSTheme.typography.body,
                            )
                            // Only chosen rows get the check mark. In other rows the weighted
                            // title takes the full width.
                            if (isChosen) {
                                renderCheckMark(
                                    iconSize = Modifier.size(DSTheme.dimensions.sizes.iconSize)
                                )
                            }
                        }
                    }
                }
            }
        }

        // The arguments are positional: the label, a null slot, the error flag, a lambda that sets
        // expandedState to true (which opens the menu), the field content and a trailing chevron.
        renderInputField(
            modifier,
            inputChoiceSet.label,
            null,
            isError,
            { expandedState.value = true },
            { dropdownField() },
            {
                renderChevron(
                    iconSize = Modifier.size(DSTheme.dimensions.sizes.iconSize),
                    color = if (isError) DSTheme.colors.error.primary else DSTheme.colors.content.secondary
                )
            },
        )
    }
}

/**
 * Inline layout: one row per choice, with a checkbox for multi select or a radio button for single
 * select, followed by the title. Like the dropdown, it renders nothing without an id and seeds the
 * stored value from the element's default.
 */
@Composable
fun renderInputChoiceSetExpanded(
    modifier: Modifier = Modifier,
    inputChoiceSet: CardElement.InputChoiceSet,
    resolveAction: ActionHandler,
    apiSlug: ApiSlug?,
    visibilityMapState: MutableState<Map<String, Boolean>>,
    textInputMapState: MutableState<Map<String, String>>,
) {
    val isMulti = inputChoiceSet.isMultiSelect
    val key = inputChoiceSet.id

    key?.let { inputKey ->
        val placeholder = inputChoiceSet.value
        val selected0 = textInputMapState.value[inputKey]
        // Without a stored selection, the element's default value is stored and used
        val selected = selected0 ?: run {
            if (!placeholder.isNullOrEmpty()) {
                textInputMapState.value = textInputMapState.value + (inputKey to placeholder)
                placeholder
            } else {
                null
            }
        }

        Column(modifier = modifier) {
            inputChoiceSet.choices.forEach { choice ->
                val isChecked = selected?.let {
                    if (isMulti) it.split(",").contains(choice.value) else choice.value == it
                } ?: false

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(DSTheme.dimensions.sizes.rowHeight)
                        .padding(
                            start = 0.dp,
                            end = DSTheme.dimensions.spacing.itemPadding,
                            top = DSTheme.dimensions.spacing.itemPadding,
                            bottom = DSTheme.dimensions.spacing.itemPadding,
                        )
                ) {
                    if (inputChoiceSet.isMultiSelect) {
                        // onCheckedChange ignores the new boolean and toggles based on what is
                        // stored, so the map alone decides the checked state.
                        Checkbox(
                            checked = isChecked,
                            onCheckedChange = {
                                applyChoiceSelection(isMulti, textInputMapState, inputKey, choice)
                            },
                            enabled = true,
                            colors = CheckboxDefaults.colors(
                                checkmarkColor = DSTheme.accent.primary,
                                checkedColor = Color.Transparent,
                                uncheckedColor = DSTheme.colors.content.primary,
                                disabledColor = DSTheme.colors.content.secondary,
                            ),
                        )
                    } else {
                        // Tapping the already selected radio goes through toggleChoiceSelection's
                        // single branch, which clears the selection instead of keeping it.
                        RadioButton(
                            selected = isChecked,
                            onClick = {
                                toggleChoiceSelection(isMulti, textInputMapState, inputKey, choice)
                            },
                            enabled = true,
                            colors = RadioButtonDefaults.colors(
                                selectedColor = DSTheme.accent.primary,
                                unselectedColor = DSTheme.colors.content.primary,
                                disabledColor = DSTheme.colors.content.secondary,
                            ),
                        )
                    }
                    // weight(1f) lets the title fill the rest of the row after the control, and
                    // maxLines keeps long titles to one line.
                    Text(
                        text = choice.title,
                        modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically),
                        color = DSTheme.colors.content.primary,
                        maxLines = 1,
                        style = DSTheme.typography.body,
                    )
                }
            }
        }
    }
}

/**
 * Click handler for the menu rows. Multi select toggles the value in the comma list, dropping
 * empty entries, and leaves the menu open. Single select closes the menu first, then removes the
 * key if that value was already chosen or stores it otherwise. With "x" stored, picking x again
 * removes the key.
 */
private fun updateDropdownChoice(
    isMulti: Boolean,
    textInputMapState: MutableState<Map<String, String>>,
    key: String,
    choice: Choice,
    expandedState: MutableState<Boolean>,
) {
    if (isMulti) {
        val current = textInputMapState.value[key]
        val parts = current?.split(",")?.filter { it.isNotEmpty() } ?: emptyList()
        val next = if (parts.contains(choice.value)) parts.minus(choice.value) else parts.plus(choice.value)
        textInputMapState.value = textInputMapState.value + (key to next.joinToString(","))
    } else {
        // A single choice closes the menu
        expandedState.value = false
        if (textInputMapState.value[key] == choice.value) {
            textInputMapState.value = textInputMapState.value.minus(key)
        } else {
            textInputMapState.value = textInputMapState.value + (key to choice.value)
        }
    }
}
