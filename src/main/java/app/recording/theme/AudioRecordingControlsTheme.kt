/*
 * Holds the height and the three button styles for the recording controls.
 */
package app.recording.theme

import androidx.compose.ui.unit.Dp
import uy0.IconButtonStyle

data class AudioRecordingControlsTheme(
    val height: Dp,
    val deleteButton: IconButtonStyle,
    val stopButton: IconButtonStyle,
    val completeButton: IconButtonStyle
)
