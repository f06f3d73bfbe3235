package badge

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The badge's size: the side of a round badge and the height of a pill one or a flag (OverlappedBadgeRow
 * overlaps neighbours by a third of it, 8 of 24).
 */
object BadgeTokens {
    val size: Dp = 24.dp
    val height: Dp = size
}
