/*
 * Composable wrapper that fills in default items, sizing, styling and colors, then hands
 * everything to e. Each snapped result from e is passed on to onSnapped.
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
import wheelpicker.a
import wheelpicker.b
import wheelpicker.d0
import wheelpicker.e
import wheelpicker.h
import wheelpicker.z_2
import m51.j_2
import n81.h_2

/**
 * Kotlin defaults can read earlier parameters, so passing custom monthItems or dayItems also
 * changes the default textRange.
 */
@Composable
fun WheelDatePicker(
    modifier: Modifier = Modifier,
    yearItems: h_2 = h_2.h(),
    monthItems: h_2 = h_2.b(),
    dayItems: h_2 = h_2.a(),
    textRange: j_2 = j_2(
        monthItems.g(),
        dayItems.g()
    ),
    size: DpSize = DpSize(
        256.dp, 128.dp
    ),
    visibleItems: Int = 3,
    textStyle: TextStyle = MaterialTheme.typography.n(),
    color: Color = LocalContentColor.current,
    colors: z_2 = d0.a(),
    onSnapped: (h_2) -> Unit = {}
) {
    // The trailing lambda forwards snappedDate.b() to onSnapped, then returns snappedDate.a() to e
    // as its result.
    e(
        modifier, yearItems, monthItems, dayItems, textRange, size, visibleItems, textStyle, color,
        colors
    ) { snappedDate ->
        onSnapped(snappedDate.b())
        snappedDate.a()
    }
}
