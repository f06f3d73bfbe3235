/*
 * Holds the two placeholder bodies that StreamSectionSkeleton passes to loadingShimmerEffect, each
 * stored as a composable lambda that takes the shimmer color. skeletonLambda1 imitates a spotlight
 * card, with a full-width 16:9 image block above three text lines. skeletonLambda2 stacks three
 * PreviewRow entries inside a padded, rounded, clipped column.
 */
package homepage.stream.skeleton

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import shimmer.shimmerLineItem
import ui.theme.DesignSystemTheme

object StreamSectionSkeletonComposables {
    /**
     * Every shape in this body is painted with the one shimmerBrush color it receives.
     */
    val skeletonLambda1 =
        @Composable { shimmerBrush: Color ->
            Column(
                modifier = Modifier.background(DesignSystemTheme.ColorSystem.light.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // aspectRatio after fillMaxWidth derives the height from the width; for example, a
                // width of 360dp gives a height of 360 × 9 / 16 = 202.5dp.
                Spacer(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .aspectRatio(16f / 9f)
                            .background(shimmerBrush),
                )

                // The text block is a 12dp title line at fraction .5, a medium gap, then two 10dp
                // body lines at .9 and .7 separated by an extraSmall gap.
                Column(
                    modifier =
                        Modifier.padding(
                            DesignSystemTheme.dimensions.spacing.medium,
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    shimmerLineItem(
                        color = shimmerBrush,
                        fraction = .5f,
                        lineHeight = 12.dp,
                    )

                    Spacer(
                        modifier =
                            Modifier.height(
                                DesignSystemTheme.dimensions.spacing.medium,
                            ),
                    )

                    shimmerLineItem(color = shimmerBrush, fraction = .9f, lineHeight = 10.dp)

                    Spacer(
                        modifier =
                            Modifier.height(
                                DesignSystemTheme.dimensions.spacing.extraSmall,
                            ),
                    )

                    shimmerLineItem(color = shimmerBrush, fraction = .7f, lineHeight = 10.dp)
                }
            }
        }
    /**
     * padding comes before clip, so the 8dp rounded corners apply to the inset rows rather than to
     * the padded outer area. spacedBy(1.dp) leaves 1dp gaps between rows, and whatever lies behind
     * the column shows through them as thin separators.
     */
    val skeletonLambda2 =
        @Composable { shimmerBrush: Color ->
            Column(
                modifier =
                    Modifier
                        .padding(
                            horizontal = DesignSystemTheme.dimensions.spacing.small,
                        ).clip(RoundedCornerShape(8.dp)),
                verticalArrangement = Arrangement.spacedBy(1.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The row count is fixed at three and does not depend on any data.
                PreviewRow(shimmerBrush)
                PreviewRow(shimmerBrush)
                PreviewRow(shimmerBrush)
            }
        }
}
