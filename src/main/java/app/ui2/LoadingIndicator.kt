/*
 * Draws a 5dp circular dot whose alpha pulses between 0.5 and 1 after a start delay, driven by an
 * Animatable read during composition.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import theme.AppTheme

@Composable
fun LoadingIndicator(delayMillis: Int) {
    // remember keeps the Animatable across recompositions, starting at half opacity.
    val offsetState = remember {
        Animatable(0.5f)
    }

    // Keyed on delayMillis, so a new delay cancels this run and restarts it from the current
    // alpha.
    LaunchedEffect(delayMillis) {
        delay(delayMillis.toLong())

        // Each cycle waits 200 ms and then animates for 200 ms. Reverse makes the alpha run 0.5 to
        // 1 and then back, forever.
        offsetState.animateTo(
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 200,
                    delayMillis = 200, // adding a delay between each waive
                ),
                repeatMode = RepeatMode.Reverse,
            )
        )
    }

    Box(
        modifier = Modifier
            .background(
                color = AppTheme.colors.textSecondary.copy(alpha = offsetState.value),
                shape = CircleShape,
            )
            .size(5.dp),
    )
}
