package journeys.skeleton

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * What [JourneysSkeleton] draws for each skeleton state, in the shimmer's colour: the item details
 * (its info and resource item), a list row, a journey's author, and a journey's resource.
 */
object JourneysSkeletonContent {
    val sectionContent: @Composable (Color) -> Unit = { color ->
        Column {
            drawShimmerDetailInfo(color)
            drawShimmerDetailResourceItem(color)
        }
    }

    val loadingItemContent: @Composable (Color) -> Unit = { color -> drawShimmerListItem(color) }

    val emptyContent: @Composable (Color) -> Unit = { color -> drawShimmerJourneysAuthor(color) }

    val resourceContent: @Composable (Color) -> Unit = { color -> drawShimmerJourneyResource(color) }
}

/** The journey author's row: its padding and the size of the round picture. */
object AuthorRow {
    val paddingStart = 16.dp
    val paddingTop = 16.dp
    val paddingEnd = 16.dp
    val paddingBottom = 8.dp
    val imageSize = 40.dp
}

/** The square block that stands for a resource item's picture. */
object ResourceBlock {
    val size = 56.dp
    val cornerRadius = 8.dp
}
