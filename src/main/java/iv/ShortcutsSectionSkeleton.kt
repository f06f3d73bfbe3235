/*
 * Builds the loading placeholder for the shortcuts section: a header skeleton above a two-column
 * grid of shimmering blocks. ShortcutsSectionSkeleton puts the header over
 * ShortcutsSectionContentSkeleton. The grid draws each cell with itemSkeletonLambda, which calls
 * ShortcutItemSkeleton, and that passes spacerLambda to loadingShimmerEffect.
 */
package iv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import shimmer.loadingShimmerEffect
import homepage.ui.HomepageSectionHeaderSkeleton
import homepage.ui.VerticalGrid
import ui.theme.DesignSystemTheme

@Composable
public fun ShortcutItemSkeleton() {
    // spacerLambda takes a Color and draws a 94dp block in it, the same height as a real tile.
    loadingShimmerEffect(ShortcutsSkeletonComposables.spacerLambda)
}

@Composable
public fun ShortcutsSectionContentSkeleton() {
    // The values only set how many cells there are. Six entries over two columns give three rows.
    val shortcuts: List<Int> = (0..5).toList()

    VerticalGrid(
        items = shortcuts,
        columns = 2,
        horizontalArrangement = Arrangement.spacedBy(space = DesignSystemTheme.dimensions.spacing.itemGap),
        verticalArrangement = Arrangement.spacedBy(space = DesignSystemTheme.dimensions.spacing.itemGap),
        content = ShortcutsSkeletonComposables.itemSkeletonLambda,
    )
}

@Composable
public fun ShortcutsSectionSkeleton() {
    val containerModifier = Modifier
        .fillMaxWidth()
        .padding(DesignSystemTheme.dimensions.spacing.padding)

    Column(
        modifier = containerModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Equal top and bottom padding separate the header from the section edge and from the
        // grid.
        HomepageSectionHeaderSkeleton(
            modifier = Modifier.padding(
                top = DesignSystemTheme.dimensions.spacing.padding,
                bottom = DesignSystemTheme.dimensions.spacing.padding,
            ),
        )
        ShortcutsSectionContentSkeleton()
    }
}
