/*
 * Renders a time input from an adaptive-card element as a tappable field whose value lives in a
 * shared map of strings keyed by element id, and opens a dialog with a time selector to change it.
 * Each composition reads the stored string, seeds the element's default once, checks the required,
 * min and max rules, and shows the time as hour and minute. The dialog keeps its own pending time:
 * Done writes it to the map, Clear removes the key and blocks reseeding, and Cancel or dismissal
 * leaves the map untouched. clampToRange keeps the starting time inside the allowed bounds.
 */
package gartelor.ui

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
import adaptive.card.CardElement
import app.welvefen.ActionHandler
import app.ui.button.BorderlessTextButton
import app.theme.DSTheme
import gartelor.formatLocalDateTime
import gartelor.parseLocalDateTime
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.DateTimeFormatBuilder
import kotlinx.datetime.format.char
import kotlinx.datetime.toLocalDateTime
import timepicker.TimeSelector

/**
 * textInputMapState is the only store for the value, and it is reread on every recomposition, so
 * writes made here or elsewhere show up on the next pass.
 */
@Composable
fun RenderInputTime(
    modifier: Modifier = Modifier,
    inputTime: CardElement.InputTime,
    resolveAction: ActionHandler,
    visibilityMapState: MutableState<Map<String, Boolean>>,
    textInputMapState: MutableState<Map<String, String>>
) {
    val id = inputTime.id
    // time is a plain local, not state: it holds the stored value for this pass, or null when the
    // id is null or the key is missing.
    var time = id?.let { textInputMapState.value[it]?.parseLocalDateTime() }
    // Remembered per call site, so it survives recompositions but resets if the field leaves
    // composition.
    var isCleared by remember { mutableStateOf(false) }
    // Seeds the shared map with the element's default once; skipped when the key exists, and the
    // cleared flag keeps a value removed by "Clear" from coming back.
    if (!isCleared && time == null && id != null && inputTime.value != null && !textInputMapState.value.containsKey(id)) {
        textInputMapState.value = textInputMapState.value + (id to inputTime.value.formatLocalDateTime())
        // Uses the default directly for this pass, because the map write is only seen on the next
        // read.
        time = inputTime.value
    }
    val text = time?.format(LocalTime.Format { formatTime() })
    // Any one rule flags the field. For example, with min 08:00 a stored 07:30 is an error, and an
    // empty required field is an error before any bound applies. An empty field that is not
    // required never errors.
    val error = (inputTime.isRequired && time == null) ||
            (inputTime.max != null && time?.let { it > inputTime.max } == true) ||
            (inputTime.min != null && time?.let { it < inputTime.min } == true)
    val textColor = if (error) DSTheme.staticColors.error.selected else DSTheme.staticColors.secondary.selected

    // Controls whether the dialog is shown. Tapping the field toggles it, and every close path
    // sets it back to false.
    val presenterMapState = remember { mutableStateOf(false) }

    renderInput(
        modifier = modifier,
        label = inputTime.label,
        error = inputTime.errorMessage,
        isError = error,
        onTap = { presenterMapState.value = presenterMapState.value.not() },
        content = {
            Text(
                text = text.orEmpty(),
                color = textColor,
                style = DSTheme.typography.body,
            )
        }
    )
    // State remembered inside this branch is dropped when the dialog closes, so each opening
    // starts with a fresh pending time.
    if (presenterMapState.value) {
        // Time picked in the dialog, starting at the time the selector opens on; it is only stored
        // when "Done" is pressed.
        var selectedTime: LocalTime? by remember {
            mutableStateOf(
                clampToRange(
                    time ?: Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).time,
                    inputTime.min,
                    inputTime.max
                )
            )
        }
        Dialog(onDismissRequest = { presenterMapState.value = false }) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(DSTheme.dimensions.spacing.medium)
                    .background(
                        color = DSTheme.staticColors.background,
                        shape = RoundedCornerShape(DSTheme.dimensions.spacing.small)
                    )
                    .padding(DSTheme.dimensions.spacing.medium),
                verticalArrangement = Arrangement.Top,
            ) {
                if (inputTime.label != null) {
                    Text(
                        text = inputTime.label,
                        color = DSTheme.staticColors.secondary.selected,
                        style = DSTheme.typography.caption,
                    )
                }

                Box(
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                ) {
                    // The selector opens on the same clamped start as selectedTime, so pressing
                    // Done without changes stores what was shown. Without a min or max the range
                    // covers the whole day, from 00:00 to 23:59.
                    TimeSelector(
                        time = clampToRange(
                            time ?: Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).time,
                            inputTime.min,
                            inputTime.max
                        ),
                        textStyle = DSTheme.typography.headline,
                        textColor = DSTheme.staticColors.secondary.selected,
                        style = TimeFieldStyle(
                            DSTheme.colors.primary,
                            1.dp,
                            DSTheme.colors.surface,
                            true,
                            RoundedCornerShape(DSTheme.dimensions.spacing.small)
                        ),
                        min = inputTime.min ?: LocalTime(0, 0),
                        max = inputTime.max ?: LocalTime(23, 59),
                        onTimeChange = { selectedTime = it },
                    )
                }

                Row(
                    modifier = Modifier.align(Alignment.End),
                    horizontalArrangement = Arrangement.spacedBy(DSTheme.dimensions.spacing.small)
                ) {
                    // Only closes the dialog; the pending time is discarded along with it.
                    BorderlessTextButton(
                        text = "Cancel",
                        color = DSTheme.staticColors.secondary.selected,
                        onClick = { presenterMapState.value = false }
                    )

                    Spacer(modifier = Modifier.weight(1f))

                    // isCleared must be set, because once the key is gone the seeding check would
                    // otherwise pass again and restore the default on the next composition.
                    BorderlessTextButton(
                        text = "Clear",
                        color = DSTheme.staticColors.secondary.selected,
                        onClick = {
                            presenterMapState.value = false
                            isCleared = true
                            if (inputTime.id != null) {
                                // Removing the key, rather than storing an empty string, makes the
                                // field read as empty.
                                textInputMapState.value = textInputMapState.value - inputTime.id
                            }
                        }
                    )

                    BorderlessTextButton(
                        text = "Done",
                        color = DSTheme.colors.primary,
                        onClick = {
                            if (inputTime.id != null) {
                                // The time is stored in ISO form rather than the spaced display
                                // form. isCleared stays set, so a later missing key is still not
                                // reseeded.
                                selectedTime?.let {
                                    textInputMapState.value =
                                        textInputMapState.value + (inputTime.id to it.format(LocalTime.Formats.ISO))
                                }
                            }
                            presenterMapState.value = false
                        }
                    )
                }
            }
        }
    }
}

/**
 * The display pattern is hour, a space, then minute, so 9:05 shows as "09 05" with zero padding.
 */
private fun DateTimeFormatBuilder.WithTime.formatTime() {
    hour()
    char(' ')
    minute()
}

/**
 * min is checked before max. For example, with a range of 08:00 to 18:00, 07:15 becomes 08:00,
 * 19:00 becomes 18:00 and 12:00 is kept. Null bounds are ignored.
 */
private fun clampToRange(value: LocalTime, min: LocalTime?, max: LocalTime?): LocalTime = when {
    min != null && value < min -> min
    max != null && value > max -> max
    else -> value
}
