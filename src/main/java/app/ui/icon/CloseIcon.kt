/*
 * Draws a clickable circular close button. A Box is sized and padded from the theme and clipped to
 * a circle, and a Canvas inside it draws a cross as two round-capped diagonal lines. Colour and
 * pixel sizes are worked out from dp in the composable and passed into the draw lambda.
 */
package app.ui.icon

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.ripple.dsClickableWithRipple
import app.theme.DSTheme

@Composable
fun CloseIcon(onClick: () -> Unit) {
  Box(
    modifier = Modifier
      .requiredSize(DSTheme.dimensions.size.m)
      .padding(DSTheme.dimensions.spacing.regular)
      .clip(CircleShape)
      .dsClickableWithRipple(onClick = onClick)
      .wrapContentSize(),
  ) {
    val color: Color = DSTheme.staticColors.dark.primary
    val density: Density = LocalDensity.current
    val strokeWidth: Float = with(density) { 2.dp.toPx() }

    // The "close" cross is drawn as two lines on a Canvas
    val closePadding: Float = with(density) { 6.dp.toPx() }
    Canvas(
      modifier = Modifier.fillMaxSize(),
      onDraw = {
        drawCloseCross(
          color = color,
          strokeWidth = strokeWidth,
          padding = closePadding,
          drawScope = this
        )
      }
    )
  }
}

/**
 * Each end of each line is inset by strokeWidth plus padding. For example, a 24px canvas with a
 * 2px stroke and 6px padding gives lines from (8,8) to (16,16) and from (8,16) to (16,8).
 */
private fun drawCloseCross(
  color: Color, strokeWidth: Float, padding: Float, drawScope: DrawScope
) {
  with(drawScope) {
    // Line 1
    drawLine(
      color = color,
      start = Offset(strokeWidth + 0f + padding, strokeWidth + 0f + padding),
      end = Offset(size.width - strokeWidth - padding, size.height - strokeWidth - padding),
      strokeWidth = strokeWidth,
      cap = StrokeCap.Round
    )

    // Line 2
    drawLine(
      color = color,
      start = Offset(strokeWidth + 0f + padding, size.height - strokeWidth - padding),
      end = Offset(size.width - strokeWidth - padding, strokeWidth + 0f + padding),
      strokeWidth = strokeWidth,
      cap = StrokeCap.Round
    )
  }
}
