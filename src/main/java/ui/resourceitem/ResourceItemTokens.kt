package ui.resourceitem

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The line heights of a resource item's texts: its title, description, excerpt and metadata line. */
object ResourceItemTitle { val lineHeight = 20.sp }

object ResourceItemDescription { val lineHeight = 16.sp }

object ResourceItemExcerpt { val lineHeight = 16.sp }

object ResourceItemMetadata { val lineHeight = 16.sp }

/** The generic item's icon, drawn inside its medium circle. */
object ResourceItemIcon { val size = 24.dp }

/** The journey card: its rounded border and the padding inside it. */
object ResourceItemJourneysDimensions {
    val cornerRadius = 8.dp
    val borderWidth = 1.dp
    val paddingStart = 16.dp
    val paddingTop = 12.dp
    val paddingEnd = 16.dp
    val paddingBottom = 12.dp
}
