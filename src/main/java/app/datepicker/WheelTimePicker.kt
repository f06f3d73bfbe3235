/*
 * Wraps WheelPicker in a composable that defaults to the current time, the full day's range, a
 * 24-hour format and Material theme styling, and gives the caller only the snapped LocalTime.
 */
package app.datepicker

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalTime
import wheelpicker.TimeFormat
import wheelpicker.WheelPicker
import wheelpicker.WheelPickerColors
import wheelpicker.WheelPickerDefaults
import wheelpicker.max
import wheelpicker.min
import wheelpicker.now

/**
 * Arguments go to WheelPicker by position, so their order must match its parameter order. The
 * trailing lambda ignores its second argument and returns the snapped item's index.
 */
@Composable
fun WheelTimePicker(
    modifier: Modifier = Modifier,
    startTime: LocalTime = LocalTime.now(),
    minTime: LocalTime = LocalTime.min(),
    maxTime: LocalTime = LocalTime.max(),
    timeFormat: TimeFormat = TimeFormat.HOUR_24,
    size: DpSize = DpSize(128.dp, 128.dp),
    visibleItemCount: Int = 3,
    textStyle: TextStyle = MaterialTheme.typography.titleMedium,
    color: Color = LocalContentColor.current,
    selectorProperties: WheelPickerColors = WheelPickerDefaults.selectorProperties(),
    onSnapped: (LocalTime) -> Unit = {},
) = WheelPicker(
    modifier,
    startTime,
    minTime,
    maxTime,
    timeFormat,
    size,
    visibleItemCount,
    textStyle,
    color,
    selectorProperties
) { snappedTime, _ -> onSnapped(snappedTime.time()); snappedTime.index() } // reports the snapped time and keeps its row index
