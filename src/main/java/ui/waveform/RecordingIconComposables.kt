/*
 * Composables that show a recording duration as formatted text, either as a bare label or inside a
 * sized, padded, coloured box; a positive scale multiplies the duration before formatting.
 */
package ui.waveform

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import g21.DurationFormatter
import uy0.RecordingButtonStyle
import app.image.compose.padding
import app.image.compose.size

@Composable
fun RecordingButtonContent(scale: Float, duration: Int?, style: RecordingButtonStyle) {
    val time = duration ?: 0

    val intScale = if (scale > 0f) {
        (time * scale).toInt()
    } else {
        time
    }

    val elapsedFormatted = DurationFormatter.format(intScale)

    Box(
        modifier = Modifier
            .size(style.size)
            .padding(style.padding)
            .background(style.backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        RecordingLabel(
            scale = scale,
            duration = duration,
            style.textStyle
        )
    }
}

@Composable
fun RecordingLabel(scale: Float, duration: Int?, style: TextStyle) {
    val time = duration ?: 0

    // A null duration counts as zero; with scale 1.5 and duration 40 the formatter receives 60,
    // the product truncated by toInt, while a scale of zero or below leaves 40 unchanged.
    val elapsedFormatted = if (scale > 0f) {
        DurationFormatter.format((time * scale).toInt())
    } else {
        DurationFormatter.format(time)
    }

    Text(
        text = elapsedFormatted,
        style = style
    )
}
