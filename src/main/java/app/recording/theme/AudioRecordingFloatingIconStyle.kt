/*
 * Wraps an icon button style with a background colour and shape, exposing the wrapped style's
 * icon, padding and size as read-through properties.
 */
package app.recording.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import uy0.IconButtonStyle
import uy0.IconSpec
import uy0.PaddingSpec
import uy0.SizeSpec

data class AudioRecordingFloatingIconStyle(
    private val delegate: IconButtonStyle,
    val backgroundColor: Color,
    val backgroundShape: Shape
) {
    val icon: IconSpec
        get() = delegate.icon

    val padding: PaddingSpec
        get() = delegate.padding

    val size: SizeSpec
        get() = delegate.size
}
