package shimmer

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.feed.items.SkeletonShape

/**
 * Draws a loading placeholder: [content] paints its shapes with the colour it is given, a grey
 * that pulses (its alpha goes back and forth) for as long as the placeholder shows.
 */
@Composable
fun loadingShimmerEffect(content: @Composable (Color) -> Unit) {
    val transition = rememberInfiniteTransition()
    val alpha by transition.animateFloat(
        initialValue = 0.2f,
        targetValue = 0.6f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 800), RepeatMode.Reverse),
    )
    content(Color.Gray.copy(alpha = alpha))
}

/** A placeholder block: [modifier] gives its size, filled with the pulsing grey. */
@Composable
fun loadingShimmerEffect(modifier: Modifier) = loadingShimmerEffect { color -> Spacer(modifier.background(color)) }

/** A placeholder line of text: [fraction] of the width available, [lineHeight] tall, in [color]. */
@Composable
fun shimmerLineItem(color: Color, fraction: Float, lineHeight: Dp = 12.dp) {
    Spacer(
        modifier = Modifier
            .fillMaxWidth(fraction)
            .height(lineHeight)
            .background(color, RoundedCornerShape(lineHeight / 2)),
    )
}

/** A placeholder picture: a [sizeImage] square or circle, as [shapeLineItem] says, in [color]. */
@Composable
fun shimmerImageItem(color: Color, shapeLineItem: SkeletonShape, sizeImage: Dp) {
    val shape = when (shapeLineItem) {
        SkeletonShape.CIRCLE -> CircleShape
        SkeletonShape.ROUNDED_SQUARE -> RoundedCornerShape(8.dp)
    }
    Spacer(modifier = Modifier.size(sizeImage).background(color, shape))
}
