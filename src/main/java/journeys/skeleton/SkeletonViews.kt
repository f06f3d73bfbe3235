/*
 * Draws loading placeholders for a list. AssignmentsSkeleton takes a LoadMoreAction and, for
 * ListView, stacks count placeholder items top-aligned in a column. Each item is wrapped in
 * loadingShimmerEffect, which supplies the color handed to ShimmerListItem. Each item is four
 * shimmer lines of varying fractions separated by spacers.
 */
package journeys.skeleton

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.theme.DesignSystemTheme
import shimmer.loadingShimmerEffect
import shimmer.shimmerLineItem

@Composable
public fun AssignmentsSkeleton(uiSkeleton: LoadMoreAction) {
    // Every new LoadMoreAction subclass needs its own branch here to render anything.
    when (uiSkeleton) {
        is LoadMoreAction.ListView -> {
            Column(
                Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // count 3 gives three items; zero or a negative count gives an empty range, so the
                // column stays empty.
                for (i in 0 until uiSkeleton.count) {
                    loadingShimmerEffect { shimmerColor -> ShimmerListItem(shimmerColor) }
                }
            }
        }
    }
}

@Composable
private fun ShimmerListItem(color: Color) {
    // The spacers add 80dp (22+12+12+12+22) besides the lines, and the theme's minItemHeight only
    // sets a floor, so the item takes whichever is larger.
    Column(
        Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = DesignSystemTheme.dimensions.sizes.minItemHeight),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(22.dp))
            // The differing fractions (0.75, 0.85, 1, 0.8) make the lines uneven, like ragged
            // text.
            shimmerLineItem(
                color = color,
                fraction = 0.75F
            )
        Spacer(modifier = Modifier.height(12.dp))
            shimmerLineItem(
                color = color,
                fraction = 0.85F
            )
        Spacer(modifier = Modifier.height(12.dp))
            shimmerLineItem(
                color = color,
                fraction = 1F
            )
        Spacer(modifier = Modifier.height(12.dp))
            shimmerLineItem(
                color = color,
                fraction = 0.8F
            )
        Spacer(modifier = Modifier.height(22.dp))
    }
}
