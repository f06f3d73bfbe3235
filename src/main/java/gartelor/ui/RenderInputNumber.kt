package gartelor.ui

import adaptive.card.CardElement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.KeyboardType
import app.welvefen.ActionHandler
import app.theme.DSTheme

/**
 * Renders an integer input field within an Adaptive Card.
 *
 * This composable displays an editable numeric input that stores the entered value
 * in [textInputMapState] and shows validation states based on `min`, `max`, and `isRequired`
 * constraints defined in [CardElement.InputNumber].
 *
 */
@Composable
fun RenderInputNumber(
    modifier: Modifier = Modifier,
    inputNumber: CardElement.InputNumber,
    resolveAction: ActionHandler,
    visibilityMapState: MutableState<Map<String, String>>,
    textInputMapState: MutableState<Map<String, String>>,
) {
    val id = inputNumber.id

    // Text that is missing or does not parse as an integer yields null; the field still shows the
    // raw text kept in the map, so a partial entry such as "-" can be typed on.
    var value = textInputMapState.value[id]?.toIntOrNull()
    // The card's default is seeded only when the id has no map entry at all; once the user clears
    // or mistypes the field, the entry exists and the default is not restored.
    if (value == null && id != null) {
        inputNumber.value?.let { defaultValue ->
            if (!textInputMapState.value.containsKey(id)) {
                // Writing state during composition triggers one recomposition, which then reads
                // the stored default and skips this branch.
                textInputMapState.value = textInputMapState.value + (id to defaultValue.toString())
                value = defaultValue
            }
        }
    }

    // A set bound with no value counts as invalid, but isError below ignores that case unless the
    // input is required.
    val isValueValid = when {
        // Bounds are inclusive: with min 1 and max 10, both 1 and 10 pass while 0 and 11 fail.
        inputNumber.min != null && (value == null || inputNumber.min > value) -> false
        inputNumber.max != null && (value == null || inputNumber.max < value) -> false
        else -> true
    }

    // An empty optional field is never an error, even when min or max is set.
    val isError = (inputNumber.isRequired && value == null) || (value != null && !isValueValid)

    renderInput(
        modifier = modifier,
        label = inputNumber.label,
        error = inputNumber.errorMessage,
        isError = isError,
        input = {
            BasicTextField(
                modifier = modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    autoCorrectEnabled = false
                ),
                value = textInputMapState.value[id] ?: value?.toString() ?: "",
                onValueChange = { newValue ->
                    if (id != null) textInputMapState.value = textInputMapState.value + (id to newValue)
                },
                textStyle = DSTheme.typography.body.copy(
                    color = DSTheme.staticColors.secondary.selected
                ),
                singleLine = true,
                cursorBrush = SolidColor(
                    when {
                        // The cursor takes the error colour together with the error state of the
                        // surrounding input.
                        isError -> DSTheme.staticColors.error.selected
                        else -> DSTheme.dynamicColors.selected
                    }
                ),
                decorationBox = { innerTextField ->
                    Box(
                        contentAlignment = Alignment.TopStart,
                    ) {
                        innerTextField()

                        // Placeholder shown while no value is entered
                        if (textInputMapState.value[id].isNullOrEmpty() && !inputNumber.placeholder.isNullOrEmpty()) {
                            Text(
                                modifier = Modifier.fillMaxSize(),
                                text = inputNumber.placeholder,
                                color = DSTheme.staticColors.secondary.tertiary,
                                style = DSTheme.typography.body
                            )
                        }
                    }
                }
            )
        },
    )
}

/**
 * Local variant returning null on any unparsable text, e.g. "", "-" or digits beyond the Int range
 * like "3000000000".
 */
private fun String.toIntOrNull() = try {
    toInt()
} catch (_: NumberFormatException) {
    null
}
