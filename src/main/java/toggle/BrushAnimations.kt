/*
 * Builds two ToggleDefaults implementations and the fade and shimmer factories on
 * ToggleDefaults.DefaultHolder, which wrap a tween of the given duration in an infinite repeat.
 * Each implementation exposes that spec through contentPadding, returns a Brush from
 * createColor(fraction, size) and maps a progress fraction through toPixels. fade pairs a fixed
 * solid brush with an identity mapping and a reversing spec. shimmer pairs a radial gradient that
 * grows with the fraction with a mapping that rises and then falls, and its spec restarts each
 * cycle.
 */
package toggle

import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import kotlin.math.max

/**
 * Linear interpolation, for example lerp(1f, 0f, 0.25f) = 0.75f.
 */
private fun lerp(start: Float, stop: Float, fraction: Float): Float =
    (1 - fraction) * start + fraction * stop

/** Brush that fades between [highlightColor]. */
private data class FadeBrush(
    val highlightColor: Color,
    private val animationSpec: InfiniteRepeatableSpec<Float>
) : ToggleDefaults {
    /**
     * Built once at construction, so createColor returns the same brush for every fraction and
     * size.
     */
    private val solidBrush = SolidColor(highlightColor)

    override val contentPadding: InfiniteRepeatableSpec<Float>
        get() = animationSpec

    override fun createColor(fraction: Float, size: Size): Brush {
        return solidBrush
    }

    override fun toPixels(fraction: Float): Float {
        // Identity mapping, so a fraction of 0.3 gives 0.3.
        return fraction
    }

    override fun toString(): String =
        "Fade(highlightColor=$highlightColor, animationSpec=$animationSpec)"
}

/**
 * Draws a gradient sweeping through [highlightColor] as progress goes from 0 to 1.
 */
private data class PlaceholderBrush(
    val highlightColor: Color,
    private val animationSpec: InfiniteRepeatableSpec<Float>,
    private val progressForMaxAlpha: Float
) : ToggleDefaults {

    override val contentPadding: InfiniteRepeatableSpec<Float>
        get() = animationSpec

    override fun createColor(fraction: Float, size: Size): Brush {
        // Radius is twice the larger side scaled by fraction, so a 100x40 size at 0.5 gives 100.
        // The floor keeps the radius positive when fraction is 0.
        val radius = (max(size.width, size.height) * fraction * 2).coerceAtLeast(0.01f)
        // The gradient is centred at the top-left origin, so the transparent, colour, transparent
        // ring spreads outward from that corner as the radius grows.
        return Brush.radialGradient(
            listOf(
                highlightColor.copy(alpha = 0f),
                highlightColor,
                highlightColor.copy(alpha = 0f),
            ),
            Offset(0f, 0f),
            radius
        )
    }

    override fun toPixels(fraction: Float): Float {
        // With progressForMaxAlpha 0.6, a fraction of 0.3 gives 0.5 and 0.6 gives the peak of 1. A
        // fraction of 0.8 gives (0.8 - 0.6) / 0.4 = 0.5, which lerps down to 0.5.
        return if (fraction <= progressForMaxAlpha) {
            // From 0 to peak alpha
            lerp(0f, 1f, fraction / progressForMaxAlpha)
        } else {
            // From peak alpha to 0
            lerp(1f, 0f, (fraction - progressForMaxAlpha) / (1f - progressForMaxAlpha))
        }
    }

    override fun toString(): String =
        "Placeholder(highlightColor=$highlightColor, animationSpec=$animationSpec, " +
            "progressForMaxAlpha=$progressForMaxAlpha)"
}

/** Creates a brush that fades between colors */
fun ToggleDefaults.DefaultHolder.fade(
    highlightColor: Color,
    durationMillis: Int
): ToggleDefaults = FadeBrush(
    highlightColor,
    infiniteRepeatable<Float>(
        tween(durationMillis = durationMillis, delayMillis = 0),
        RepeatMode.Reverse
    )
)

/** Creates a placeholder brush that sweeps a transparent to color to transparent gradient */
fun ToggleDefaults.DefaultHolder.shimmer(
    highlightColor: Color,
    durationMillis: Int,
    progressForMaxAlpha: Float,
): ToggleDefaults = PlaceholderBrush(
    highlightColor,
    infiniteRepeatable<Float>(
        tween(durationMillis = durationMillis, delayMillis = 0),
        RepeatMode.Restart
    ),
    progressForMaxAlpha = progressForMaxAlpha
)
