/*
 * Groups the mic, lock and locked floating icon styles with the lock threshold and edge offset.
 */
package app.recording.theme

import androidx.compose.ui.unit.Dp
import uy0.OffsetSpec

data class AudioRecordingFloatingIconsTheme(
    val mic: AudioRecordingFloatingIconStyle,
    val lock: AudioRecordingFloatingIconStyle,
    val locked: AudioRecordingFloatingIconStyle,
    val lockThreshold: Dp,
    val lockEdgeOffset: OffsetSpec
)
