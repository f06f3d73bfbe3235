package solrobex

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import kotlin.math.max

/**
 * Pixels clipped at both ends over item size give the hidden share; offset -20, size 100, viewport
 * 0..500 yields 80.
 */
@Suppress("MagicNumber")
fun LazyListState.visibleFraction(info: LazyListItemInfo): Float = max(
    0f,
    100f -
        (
            max(0, layoutInfo.viewportStartOffset - info.offset) +
                max(0, (info.offset + info.size) - layoutInfo.viewportEndOffset)
            ) * 100f / info.size
)

/**
 * Takes the percentage on a 0 to 100 scale and keeps only items whose visible share is at least
 * that.
 */
fun LazyListState.itemsAtLeastVisible(percentage: Float): List<LazyListItemInfo> =
    layoutInfo.visibleItemsInfo.filter { lazyListItemInfo ->
        visibleFraction(lazyListItemInfo) >= percentage
    }
