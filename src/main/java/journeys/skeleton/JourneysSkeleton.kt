/*
 * Draws grey placeholder layouts for journey screens while their data is missing. JourneysSkeleton
 * maps each UiJourneysSkeleton state to a JourneysSkeletonContent block and passes it to
 * loadingShimmerEffect. The private Shimmer composables build fixed layouts from shimmerLineItem,
 * shimmerImageItem and Spacer, all painted in the one color they receive. The public draw
 * functions are one-line wrappers that let code outside this file reach those private layouts.
 * Sizes come from DesignSystemTheme.dimensions, fixed dp gaps and the AuthorRow and ResourceBlock
 * constants.
 */
package journeys.skeleton

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.feed.items.SkeletonShape
import shimmer.loadingShimmerEffect
import shimmer.shimmerImageItem
import shimmer.shimmerLineItem
import ui.theme.DesignSystemTheme

/**
 * Each skeleton state is drawn with loadingShimmerEffect and the JourneysSkeletonContent content
 * chosen for that state. Only ListView repeats its content, count times.
 */
@Composable
fun JourneysSkeleton(uiJourneysSkeleton: UiJourneysSkeleton) {
    when (uiJourneysSkeleton) {
        is UiJourneysSkeleton.Loading.Column -> {
            Column {
                loadingShimmerEffect(JourneysSkeletonContent.sectionContent)
            }
        }
        is UiJourneysSkeleton.ListView -> {
            Column {
                // repeat runs zero times when count is zero or negative, so the Column is left
                // empty; a count of 3 stacks three loading blocks.
                repeat(uiJourneysSkeleton.count) {
                    loadingShimmerEffect(JourneysSkeletonContent.loadingItemContent)
                }
            }
        }
        // Empty is matched by equality rather than by type, so it is a single instance with no
        // data to read.
        UiJourneysSkeleton.Empty -> loadingShimmerEffect(JourneysSkeletonContent.emptyContent)
        is UiJourneysSkeleton.JourneysResource -> loadingShimmerEffect(JourneysSkeletonContent.resourceContent)
    }
}

@Composable
private fun ShimmerListItem(color: Color) {
    // The name spacing holds the whole dimensions object, so both spacing.sizes and
    // spacing.spacing are read from it.
    val spacing = DesignSystemTheme.dimensions
    Column(
        Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = spacing.sizes.minItemHeight)
            .padding(start = spacing.spacing.medium, end = spacing.spacing.medium),
        Arrangement.Top, Alignment.Start
    ) {
        // Fixed gaps of 22, 20, 12 and 22 dp add up to 76 dp of vertical space around the header
        // row and the two lines below it.
        Spacer(modifier = Modifier.height(22.dp))
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            shimmerLineItem(color = color, fraction = 0.6f)
            // The 71 dp gap is fixed and does not scale with the screen, so the second line only
            // gets the width left over after the first line and this gap.
            Spacer(modifier = Modifier.width(71.dp))
            shimmerLineItem(color = color, fraction = 1f)
        }
        Spacer(modifier = Modifier.height(20.dp))
        shimmerLineItem(color = color, fraction = 1f)
        Spacer(modifier = Modifier.height(12.dp))
        shimmerLineItem(color = color, fraction = 1f)
        Spacer(modifier = Modifier.height(22.dp))
    }
}

@Composable
private fun ShimmerJourneysAuthor(color: Color) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(
                start = AuthorRow.paddingStart,
                top = AuthorRow.paddingTop,
                end = AuthorRow.paddingEnd,
                bottom = AuthorRow.paddingBottom
            ), Arrangement.Start, Alignment.Top
    ) {
        // Draws a circular block of AuthorRow.imageSize that stands in for the author's picture.
        shimmerImageItem(
            color = color,
            shapeLineItem = SkeletonShape.CIRCLE,
            sizeImage = AuthorRow.imageSize
        )
        Spacer(modifier = Modifier.width(10.dp))
        Column(
            verticalArrangement = Arrangement.Center
        ) {
            // The Row aligns its children to the top, so this 6 dp offset pushes the first text
            // line down, away from the top edge of the circle.
            Spacer(modifier = Modifier.height(6.dp))
            shimmerLineItem(color = color, 0.75f)
            Spacer(modifier = Modifier.height(12.dp))
            shimmerLineItem(color = color, fraction = 0.3f)
        }
    }
}

@Composable
private fun ShimmerJourneyResource(color: Color) {
    val spacing = DesignSystemTheme.dimensions
    Column(
        Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = spacing.sizes.minItemHeight)
            .padding(start = spacing.spacing.medium, end = spacing.spacing.medium),
        Arrangement.Top, Alignment.Start
    ) {
        // Modifier.size makes the Spacer square, but inside a Column only its height acts as the
        // vertical gap.
        Spacer(modifier = Modifier.size(spacing.spacing.medium))
        shimmerLineItem(color = color, fraction = 0.8f)
        // The gaps in this layout are five medium and one large, spread around five lines that
        // alternate between fractions 0.8 and 1.0.
        Spacer(modifier = Modifier.size(spacing.spacing.large))
        shimmerLineItem(color = color, fraction = 1.0f)
        Spacer(modifier = Modifier.size(spacing.spacing.medium))
        shimmerLineItem(color = color, fraction = 0.8f)
        Spacer(modifier = Modifier.size(spacing.spacing.medium))
        shimmerLineItem(color = color, fraction = 1.0f)
        Spacer(modifier = Modifier.size(spacing.spacing.medium))
        shimmerLineItem(color = color, fraction = 0.8f)
        Spacer(modifier = Modifier.size(spacing.spacing.medium))
    }
}

@Composable
private fun ShimmerDetailInfo(color: Color) {
    val spacing = DesignSystemTheme.dimensions
    Column(
        Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = spacing.sizes.minItemHeight)
            .padding(start = spacing.spacing.medium, end = spacing.spacing.medium),
        Arrangement.Top, Alignment.Start
    ) {
        // This uses the same header row as ShimmerListItem, but its gaps come from theme spacing
        // instead of fixed dp values, and it ends with two large gaps.
        Spacer(modifier = Modifier.size(spacing.spacing.medium))
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            shimmerLineItem(color = color, fraction = 0.6f)
            Spacer(modifier = Modifier.width(71.dp))
            shimmerLineItem(color = color, fraction = 1f)
        }
        Spacer(modifier = Modifier.size(spacing.spacing.medium))
        shimmerLineItem(color = color, fraction = 0.85f)
        Spacer(modifier = Modifier.size(spacing.spacing.medium))
        shimmerLineItem(color = color, fraction = 0.7f)
        Spacer(modifier = Modifier.size(spacing.spacing.large))
        shimmerLineItem(color = color, fraction = 0.5f)
        Spacer(modifier = Modifier.size(spacing.spacing.large))
    }
}

@Composable
private fun ShimmerDetailResourceItem(color: Color) {
    val spacing = DesignSystemTheme.dimensions
    Row(
        Modifier
            .fillMaxWidth()
            .padding(spacing.spacing.medium)
            .defaultMinSize(minHeight = spacing.sizes.minItemHeight),
        Arrangement.Start, Alignment.Top
    ) {
        // A Spacer serves as a solid block. clip comes before background so the fill takes the
        // rounded corners; with the order swapped, the corners would be painted square.
        Spacer(
            modifier = Modifier
                .size(ResourceBlock.size)
                .clip(RoundedCornerShape(ResourceBlock.cornerRadius))
                .background(color)
        )
        Spacer(modifier = Modifier.size(spacing.spacing.medium))
        Column(
            Modifier
                .wrapContentSize()
                .defaultMinSize(minHeight = spacing.sizes.minItemHeight),
            Arrangement.Top, Alignment.Start
        ) {
            shimmerLineItem(color = color, fraction = 0.5f)
            Spacer(modifier = Modifier.size(spacing.spacing.small))
            shimmerLineItem(color = color, fraction = 1f)
            Spacer(modifier = Modifier.size(spacing.spacing.medium))
            shimmerLineItem(color = color, fraction = 0.7f)
            Spacer(modifier = Modifier.size(spacing.spacing.small))
        }
    }
}

/**
 * These wrappers add no logic of their own. Each one passes its color straight to the matching
 * private layout, so a change to a layout shows up everywhere that calls its wrapper.
 */
@Composable
fun drawShimmerDetailInfo(color: Color) {
    ShimmerDetailInfo(color)
}

@Composable
fun drawShimmerDetailResourceItem(color: Color) {
    ShimmerDetailResourceItem(color)
}

@Composable
fun drawShimmerJourneyResource(color: Color) {
    ShimmerJourneyResource(color)
}

@Composable
fun drawShimmerJourneysAuthor(color: Color) {
    ShimmerJourneysAuthor(color)
}

/**
 * This wrapper exposes the list-item layout with its fixed dp gaps. The other layouts take their
 * gaps from the theme.
 */
@Composable
fun drawShimmerListItem(color: Color) {
    ShimmerListItem(color)
}
