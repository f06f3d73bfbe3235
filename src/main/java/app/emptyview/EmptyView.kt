/*
 * Renders a centered empty-state block: a circular badge with a hand-drawn exclamation icon, then
 * a title and a body text. SimpleEmptyView lays out the three pieces, EmptyIcon builds the themed
 * circular canvas, and drawEmptyIconCanvas derives every shape from the canvas size and one stroke
 * width, so the icon scales with the size the caller sets.
 */
package app.emptyview

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.DSTheme

@Composable
private fun EmptyIcon(
    modifier: Modifier,
) {
    val iconColor = DSTheme.staticColors.dark.secondary

    val density = LocalDensity.current
    // Converts 2dp to pixels; at density 2 this is 4px, and every shape in the icon is a multiple
    // of it.
    val strokeWidth = with(density) { 2.dp.toPx() }
    // The clip and highlight background cover the full circle, while the padding after them
    // shrinks the draw scope, so the icon is inset by the medium spacing.
    Canvas(
        modifier = modifier
            .clip(CircleShape)
            .background(DSTheme.staticColors.dark.highlight)
            .padding(DSTheme.dimensions.spacing.medium)

    ) {
        drawEmptyIconCanvas(
            iconColor = iconColor,
            strokeWidth = strokeWidth,
            canvas = this,
        )
    }
}

// Draws an exclamation mark inside a circle outline.
private fun drawEmptyIconCanvas(
    iconColor: Color,
    strokeWidth: Float,
    canvas: DrawScope,
) {
    with(canvas) {
        val width = size.width
        val height = size.height
        drawCircle(
            color = iconColor,
            radius = strokeWidth,
            center = Offset(width / 2, 3 * height / 4)
        )
        // A round cap extends the stroke one strokeWidth past each end, so the bar visually stops
        // 2 strokeWidths above the dot centre while the dot's top is 1 strokeWidth above it,
        // leaving a gap.
        drawLine(
            color = iconColor,
            cap = StrokeCap.Round,
            start = Offset(width / 2, height / 4 + strokeWidth / 2),
            end = Offset(width / 2, 3 * height / 4 - 3 * strokeWidth),
            strokeWidth = 2 * strokeWidth,
        )
        // Half the outline width is subtracted because the stroke is centred on the radius: for a
        // 48px area and 4px strokeWidth the radius is 21 and the 6px stroke ends exactly at 24.
        drawCircle(
            color = iconColor,
            radius = (size.minDimension - 1.5f * strokeWidth) / 2,
            style = Stroke(width = 1.5f * strokeWidth)
        )
    }
}

@Composable
internal fun SimpleEmptyView(
    modifier: Modifier = Modifier,
    title: String,
    text: String
) {
    // spacedBy with CenterVertically keeps a fixed gap between the children and centres the group
    // vertically; each child centres itself horizontally because the Column keeps its default
    // alignment.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(
            DSTheme.dimensions.spacing.big, Alignment.CenterVertically
        ),
    ) {
        EmptyIcon(
            Modifier
                .align(Alignment.CenterHorizontally)
                .size(DSTheme.dimensions.size.l)
        )
        Text(
            title,
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
            color = DSTheme.staticColors.dark.primary,
            textAlign = TextAlign.Center,
            style = DSTheme.typography.title,
        )

        Text(
            text,
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
            color = DSTheme.staticColors.dark.primary,
            textAlign = TextAlign.Center,
            style = DSTheme.typography.body
        )
    }
}
