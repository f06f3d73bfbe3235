/*
 * Draws an audio waveform as a row of rounded bars coloured by playback progress, with an optional
 * handle for seeking. Waveform measures its own width and passes each gesture position through
 * progressFraction, so the callbacks receive a 0..1 fraction. It then stacks the bars from
 * WaveformForm under the handle from ProgressBar in a Box. The pressed flag, set by the gesture
 * callbacks, is shared with ProgressBar to pick the handle height. The width stays zero until the
 * first layout; while it does, both the handle offset and every reported fraction are zero.
 */
package ui.waveform

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.coerceIn
import androidx.compose.ui.unit.dp
import gestures.seekGestures
import theme.BarColors
import theme.ProgressColors
import theme.WaveformColors
import kotlin.math.max
import kotlin.math.min

@Composable
fun Waveform(
    modifier: Modifier = Modifier,
    colors: WaveformColors = WaveformColors.defaults(),
    waveformData: List<Float>,
    barCount: Int = 100,
    isCurrent: Boolean = false,
    progress: Float,
    tracking: Boolean = true,
    onPressedDrag: (Float) -> Unit = {},
    onDragChanged: (Float) -> Unit = {},
    onDragEnded: (Float) -> Unit = {},
) {
    var widthPx by remember { mutableFloatStateOf(0f) }
    var pressed by remember { mutableStateOf(false) }
    // Read through rememberUpdatedState, so a gesture lambda kept across recompositions still gets
    // the newest progress when a drag ends without a position.
    val currentProcess by rememberUpdatedState(progress)

    Box(
        modifier = modifier
            .fillMaxSize()
            .onSizeChanged { size -> widthPx = size.width.toFloat() }
            .seekGestures(
                tracking,
                {
                    // Set at press start and cleared at drag end; ProgressBar uses it to switch
                    // between the active and inactive handle height.
                    pressed = true
                    onPressedDrag(progressFraction(it, widthPx))
                },
                { onDragChanged(progressFraction(it, widthPx)) },
                {
                    pressed = false
                    // Without a release position the last known progress is reported.
                    onDragEnded(if (it != null) progressFraction(it, widthPx) else currentProcess)
                },
            ),
    ) {
        WaveformForm(
            modifier = Modifier.fillMaxSize(),
            colors = colors.bars(),
            waveformData = waveformData,
            barCount = barCount,
            isCurrent = isCurrent,
            progress = progress,
        )

        if (tracking) {
            ProgressBar(
                colors = colors.progress(),
                isPressed = pressed,
                progress = progress,
                widthPx = widthPx,
            )
        }
    }
}

@Composable
private fun ProgressBar(
    modifier: Modifier = Modifier,
    colors: ProgressColors = ProgressColors.defaults(),
    isPressed: Boolean = false,
    progress: Float,
    widthPx: Float,
) {
    val handleHeight = if (isPressed) colors.activeHeight() else colors.inactiveHeight()
    // Centres the handle on the progress point, then clamps it inside the width. With a width of
    // 200dp and an 8dp handle, progress 0 gives -4dp, clamped to 0dp, and progress 1 gives 196dp,
    // clamped to 192dp.
    val progressOffset = if (widthPx > 0f) {
        with(LocalDensity.current) {
            val progressWidth = widthPx.toDp()
            ((progressWidth * progress) - (handleHeight / 2))
                .coerceIn(0.dp, progressWidth - handleHeight)
        }
    } else {
        0.dp
    }

    Box(
        modifier = modifier
            .offset(x = progressOffset)
            .fillMaxHeight()
            .width(handleHeight)
            .background(colors.fill(), colors.shape())
            .border(colors.borderWidth(), colors.borderColor(), colors.borderShape()),
    )
}

@Composable
fun WaveformForm(
    modifier: Modifier = Modifier,
    colors: BarColors = BarColors.defaults(),
    waveformData: List<Float> = emptyList(),
    barCount: Int = 100,
    isCurrent: Boolean = false,
    progress: Float = 0f,
) {
    val spacingFraction = colors.spacing().coerceIn(0f, 1f)
    val clampedProgress = progress.coerceIn(0f, 1f)
    // On the current track, or when there are more samples than barCount, the layout reserves
    // barCount slots, so the bars keep their width as samples are added. Otherwise there is
    // exactly one slot per sample.
    val visibleCount = if (isCurrent || waveformData.size > barCount) barCount else waveformData.size
    val maxVisibleCount = min(barCount, waveformData.size)
    // Keyed on visibleCount, and rewritten during drawing whenever the bar width changes, so each
    // corner radius equals the bar width.
    var barCornerRadius by remember(visibleCount) { mutableStateOf(CornerRadius.Zero) }

    Canvas(modifier = modifier) {
        val totalGapWidth = size.width * spacingFraction
        // With a width of 300, a spacing of 0.2 and 100 slots, the gaps total 60, each bar is 2.4
        // wide and each of the 99 gaps is about 0.606.
        val barWidth = (size.width - totalGapWidth) / visibleCount
        val gapWidth = if (visibleCount > 1) totalGapWidth / (visibleCount - 1) else 0f
        // The played region is scaled by how much of the visible slots are filled: with barCount
        // 100 and 40 samples on a current track, progress 1.0 reaches only 40% of the width, where
        // the last of the 40 bars ends when they are sized for 100 slots.
        val progressX = size.width * clampedProgress * maxVisibleCount / visibleCount
        val centerAlignY = size.height / 2f

        if (barCornerRadius.x != barWidth || barCornerRadius.y != barWidth) {
            barCornerRadius = CornerRadius(barWidth, barWidth)
        }

        // Only the last barCount samples are drawn.
        val firstIndex = max(0, waveformData.size - barCount)
        // Gives silent or near-zero samples a visible 4dp bar, which stays centred vertically like
        // the others.
        val minBarHeight = 4.dp.toPx()
        for (i in firstIndex until waveformData.size) {
            val normalizedPeak = waveformData[i]
            val height = max(normalizedPeak * size.height, minBarHeight)
            // Subtracting firstIndex puts the first drawn sample at x = 0 even when older samples
            // are skipped.
            val startX = (i - firstIndex) * (barWidth + gapWidth)
            val startY = centerAlignY - (height / 2)

            drawRoundRect(
                color = if (startX + barWidth / 2 < progressX) {
                    colors.played()
                } else {
                    colors.unplayed()
                },
                topLeft = Offset(startX, startY),
                size = Size(barWidth, height),
                cornerRadius = barCornerRadius,
            )
        }
    }
}

// Maps a horizontal touch position to a 0..1 fraction of the measured width.
private fun progressFraction(offset: Offset, widthPx: Float): Float =
    if (widthPx > 0f) (offset.x / widthPx).coerceIn(0f, 1f) else 0f
