/*
 * Carries the container's elevation, colour, shape and padding plus the inner content height,
 * padding and text style for the hold-to-record prompt.
 */
package app.recording.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import uy0.PaddingSpec

data class AudioRecordingHoldToRecordTheme(
    val containerElevation: Dp,
    val containerColor: Color,
    val containerShape: Shape,
    val containerPadding: PaddingSpec,
    val contentHeight: Dp,
    val contentPadding: PaddingSpec,
    val textStyle: TextStyle
)
