/*
 * Renders a small centered progress spinner inside a themed rectangular box that leaves extra
 * space below it.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * Padding runs start, top, end, bottom: 8.dp above and 48.dp below, so the centered spinner sits
 * higher than the box's outer middle.
 */
@Composable
fun PaddedBox(modifier: Modifier = Modifier) = Box(
    modifier.background(AppTheme.colors.background, RectangleShape).padding(
        0.dp,
        8.dp,
        0.dp,
        48.dp
    ),
    contentAlignment = Alignment.TopStart
) {
    // align(Center) overrides the box's TopStart default for this child only.
    ProgressBox(Modifier.size(16.dp).align(Alignment.Center))
}
