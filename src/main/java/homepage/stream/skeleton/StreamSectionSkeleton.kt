/*
 * Draws loading placeholders for a stream section: a header placeholder followed by either one
 * large card (spotlight mode) or a stack of three small rows (list mode). The shimmer bodies are
 * stored as lambdas in StreamSectionSkeletonComposables, and each one takes the Color it paints
 * with. The two wrapper composables hand a body to loadingShimmerEffect, and PreviewRow is the row
 * shape the list body repeats.
 */
package homepage.stream.skeleton

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import shimmer.loadingShimmerEffect
import shimmer.shimmerLineItem
import app.home2.ViewMode
import homepage.ui.HomepageSectionHeaderSkeleton
import ui.theme.DesignSystemTheme

/**
 * One list-entry placeholder: a rounded square of medium avatar size, a small gap, then two 12dp
 * lines. It takes its color from the caller instead of creating one, so every row drawn inside one
 * loadingShimmerEffect body paints with the same value.
 */
@Composable
fun PreviewRow(shimmerBrush: Color) {
    Row(
        modifier =
            Modifier
                .background(color = DesignSystemTheme.ColorSystem.light.background)
                .padding(
                    DesignSystemTheme.dimensions.spacing.medium,
                ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(
            modifier =
                Modifier
                    .size(DesignSystemTheme.dimensions.avatar.medium)
                    .background(shimmerBrush, RoundedCornerShape(8.dp)),
        )
        // The size sets both axes, but inside the Row it serves as the horizontal gap between the
        // square and the text lines.
        Spacer(
            modifier =
                Modifier.size(
                    DesignSystemTheme.dimensions.spacing.extraSmall,
                ),
        )

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Both lines share the same color and height and differ only in fraction, 1 here and
            // .5 for the second line.
            shimmerLineItem(
                color = shimmerBrush,
                fraction = 1f,
                lineHeight = 12.dp,
            )

            Spacer(
                modifier =
                    Modifier.height(
                        DesignSystemTheme.dimensions.spacing.extraSmall,
                    ),
            )

            shimmerLineItem(
                color = shimmerBrush,
                fraction = .5f,
                lineHeight = 12.dp,
            )
        }
    }
}

@Composable
fun StreamSectionContentSkeleton() {
    // Each wrapper passes one stored body to loadingShimmerEffect and draws nothing of its own.
    loadingShimmerEffect(StreamSectionSkeletonComposables.skeletonLambda1)
}

@Composable
fun StreamSectionListSkeleton() {
    loadingShimmerEffect(StreamSectionSkeletonComposables.skeletonLambda2)
}

@Composable
fun StreamSectionSkeleton(viewMode: ViewMode) {
    // The header's own top padding adds to this outer medium padding, so the header sits two
    // medium spacings below the column's top edge.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(DesignSystemTheme.dimensions.spacing.medium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Header Skeleton
        HomepageSectionHeaderSkeleton(
            modifier =
                Modifier.padding(
                    top = DesignSystemTheme.dimensions.spacing.medium,
                    bottom = DesignSystemTheme.dimensions.spacing.medium,
                ),
        )

        // SPOTLIGHT shows a single full-width card placeholder, and LIST shows three PreviewRow
        // entries; a new ViewMode value needs its own branch here.
        when (viewMode) {
            ViewMode.SPOTLIGHT -> {
                StreamSectionContentSkeleton()
            }

            ViewMode.LIST -> {
                StreamSectionListSkeleton()
            }
        }
    }
}
