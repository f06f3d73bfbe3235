/*
 * Renders an adaptive card date input as a tappable field that shows the chosen date and opens a
 * dialog with a date picker. The chosen date is kept as text in the shared textInputMapState map
 * under the element's id, and each composition parses it back. The first composition seeds the map
 * from the element's initial value. That one date drives the shown text, the required/min/max
 * check that colours the field and flags the error, and the picker's starting date, clamped into
 * the allowed range. In the dialog, Cancel only closes it, Clear removes the map entry, and Done
 * writes the picked date in ISO form.
 */
package gartelor.ui

import gartelor.DateBoxStyle
import gartelor.formatInstant
import adaptive.card.CardElement
import gartelor.parseInstant
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.welvefen.ActionHandler
import app.theme.DSTheme
import app.ui.button.BorderlessTextButton
import datepicker.DatePicker
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.MonthNames
import kotlinx.datetime.format.char
import kotlinx.datetime.toLocalDateTime

@Composable
internal fun RenderInputDate(
    modifier: Modifier = Modifier,
    inputDate: CardElement.InputDate,
    resolveAction: ActionHandler,
    visibilityMapState: MutableState<Map<String, Boolean>>,
    textInputMapState: MutableState<Map<String, String>>
) {
    // The card's own default, used only when the map has nothing parseable for this id.
    val initialValue = inputDate.value
    // Without an id there is no key to read or write, so parsedState stays null and the seed
    // branch below is skipped; the field then shows no date even when a value is set.
    val textFromState = inputDate.id?.let { textInputMapState.value[it] }
    val parsedState = textFromState?.parseInstant()
    var isCleared by remember { mutableStateOf(false) }
    // Seed the text input map with the initial value when nothing is stored for this id yet
    val textInputStateHolder =
        if (!isCleared && parsedState == null && inputDate.id != null && initialValue != null && !textInputMapState.value.containsKey(inputDate.id)) {
            // Writing state during composition triggers another pass; the containsKey check keeps
            // this seed from running again, and the cleared flag keeps it from running after Clear
            // removes the key.
            textInputMapState.value =
                textInputMapState.value + (inputDate.id to initialValue.formatInstant())
            initialValue
        } else {
            parsedState
        }

    // Display text such as "Mar 5, 2024"; stays null when there is no date, and the field then
    // shows an empty string.
    val calenderValue =
        textInputStateHolder?.format(LocalDate.Format {
            monthName(MonthNames.ENGLISH_ABBREVIATED)
            char(' ')
            dayOfMonth()
            chars(", ")
            year()
        })

    // The && operands group first, so this is three alternatives. It is true when a required input
    // has no date, or a date lies after max or before min. With min 2024-01-10, a date of
    // 2024-01-05 sets it; with no date and not required, it stays false.
    val isMinMaxExceeded = inputDate.isRequired && textInputStateHolder == null ||
        inputDate.max != null && textInputStateHolder != null && textInputStateHolder > inputDate.max ||
        inputDate.min != null && textInputStateHolder != null && textInputStateHolder < inputDate.min

    // The same flag that picks the error colour is passed on to the field as its error state.
    val color = (if (isMinMaxExceeded) {
        DSTheme.staticColors.error
    } else DSTheme.staticColors.secondary).selected

    // Lives outside the dialog so each tap on the field toggles it and any dismissal path can set
    // it false.
    var openPicker by remember { mutableStateOf(false) }
    ClickableInputField(
        modifier,
        inputDate.label,
        inputDate.errorMessage,
        isMinMaxExceeded,
        { openPicker = !openPicker },
        {
            Text(
                calenderValue ?: "",
                style = DSTheme.typography.body,
                color = color
            )
        })
    if (openPicker) {
        // Remembered while the dialog is open, so a recomposition keeps the picked date for Done.
        var selectedDate by remember { mutableStateOf<LocalDate?>(null) }
        Dialog(onDismissRequest = { openPicker = false }) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(DSTheme.dimensions.spacing.medium)
                    .background(
                        DSTheme.staticColors.primary,
                        RoundedCornerShape(DSTheme.dimensions.spacing.small)
                    )
                    .padding(DSTheme.dimensions.spacing.medium)
            ) {
                inputDate.label?.run {
                    Text(
                        this,
                        color = DSTheme.staticColors.secondary.selected,
                        style = DSTheme.typography.subtitle
                    )
                }
                Box(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                    // Starts on the stored date, or today's date in the system time zone when none
                    // is stored, pulled into the card's min/max.
                    DatePicker(
                        initialDate = (textInputStateHolder
                            ?: Clock.System.now().toLocalDateTime(
                                TimeZone.currentSystemDefault()
                            ).date).clamp(inputDate.min, inputDate.max),
                        textStyle = DSTheme.typography.bodyLarge,
                        textColor = DSTheme.staticColors.secondary.selected,
                        boxStyle = DateBoxStyle(
                            DSTheme.brandColors.main,
                            1.dp,
                            DSTheme.brandColors.light,
                            true,
                            RoundedCornerShape(
                                DSTheme.dimensions.spacing.small
                            )
                        ),
                        min = inputDate.min ?: LocalDate(1970, 1, 1),
                        max = inputDate.max ?: LocalDate(2077, 12, 31),
                        onDateSelected = { selectedDate = it }
                    )
                }
                Row(
                    modifier = Modifier.align(Alignment.End),
                    horizontalArrangement = Arrangement.spacedBy(
                        DSTheme.dimensions.spacing.small
                    )
                ) {
                    BorderlessTextButton(
                        text = "Cancel",
                        color = DSTheme.staticColors.secondary.selected,
                        onClick = { openPicker = false }
                    )
                    Spacer(
                        modifier = Modifier
                            .weight(1F)
                    )
                    BorderlessTextButton(
                        text = "Clear",
                        color = DSTheme.staticColors.secondary.selected,
                        onClick = {
                            openPicker = false
                            isCleared = true
                            inputDate.id?.run {
                                // Removing the key makes parsedState null. The cleared flag set
                                // above keeps the seed branch from putting the initial value back.
                                textInputMapState.value =
                                    textInputMapState.value.minus(this)
                            }
                        }
                    )
                    BorderlessTextButton(
                        text = "Done",
                        color = DSTheme.brandColors.main,
                        onClick = {
                            inputDate.id?.let { id ->
                                selectedDate?.let {
                                    // Written as ISO text, which parseInstant must read back on
                                    // the next composition. Nothing is written if there is no id
                                    // or no date was picked in this opening.
                                    textInputMapState.value =
                                        textInputMapState.value + (id to it.format(LocalDate.Formats.ISO))
                                }
                            }
                            openPicker = false
                        }
                    )
                }
            }
        }
    }
}

/**
 * Returns min when the date is before it, otherwise max when the date is after it, otherwise the
 * date itself. For example, 2024-05-01 with min 2024-06-01 gives 2024-06-01. Null bounds are
 * ignored.
 */
private fun LocalDate.clamp(min: LocalDate?, max: LocalDate?): LocalDate {
    var result = this

    // The min test runs first and the else skips the max test, so the date is only held against
    // one bound.
    if (min != null && result < min) {
        result = min
    } else if (max != null && result > max) {
        result = max
    }

    return result
}
