/*
 * Draws an endlessly looping loader made of two concentric filled circles inside a square box. One
 * animated scale value drives both circles. The outer circle pulses between half and full size,
 * while the inner circle moves the opposite way.
 */
package loader

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.animateFloat
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import app.theme.DSTheme

@Composable
fun SimpleLoader(modifier: Modifier = Modifier) {
    val infiniteTransition = rememberInfiniteTransition(label = "SimpleLoaderTransition")
    // Keyframes trace 0.5 at 0 ms, 1.0 at 500 ms and back to 0.5 at 1000 ms. Restart therefore
    // loops without a jump, because each cycle ends on its starting value.
    val scale by
        infiniteTransition.animateFloat(
            initialValue = 0.5f,
            targetValue = 1f,
            animationSpec =
                infiniteRepeatable(
                    animation =
                        keyframes {
                            durationMillis = 1000
                            1f at 500 using LinearEasing
                            0.5f at 1000 using LinearEasing
                        },
                    repeatMode = RepeatMode.Restart,
                ),
            label = "SimpleLoaderScale",
        )
    // Forcing a 1:1 ratio keeps both clipped circles round rather than oval.
    Box(
        modifier = modifier.aspectRatio(1f),
    ) {
        // The outer circle fills the box at scale 1 and half its width at scale 0.5.
        Box(
            modifier = Modifier.align(Alignment.Center).fillMaxSize().scale(scale),
        ) {
            Spacer(
                Modifier.fillMaxSize()
                    .clip(CircleShape)
                    .background(DSTheme.dynamicColors.primary),
            )
        }
        // Inner circle scales in the opposite direction of the outer one
        Box(
            modifier = Modifier.align(Alignment.Center).fillMaxSize(0.5f).scale(1.5f - scale),
        ) {
            // This circle is drawn after the outer one, so it sits on top. With a base size of 0.5
            // and a scale of 1.5 − scale, it spans 0.5 of the box when scale is 0.5 and 0.25 when
            // scale is 1.
            Spacer(
                Modifier.fillMaxSize()
                    .clip(CircleShape)
                    .background(DSTheme.dynamicColors.secondary),
            )
        }
    }
}
