/*
 * Extensions on LazyListState that turn scroll layout into side effects: loading more near the
 * end, reporting how far the first item has scrolled away, reporting how visible a matching item
 * is, and scrolling to an item or to the top. The composables build derived state from layoutInfo
 * and watch it through snapshotFlow inside LaunchedEffect, so callbacks run when values change
 * rather than on every recomposition. visiblePercent and visibleFraction both measure how an
 * item's offsets overlap the viewport's offsets. collectVisibleItems runs in the caller's scope,
 * not the composition's.
 */
package app.compose.lazy

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@Composable
fun LazyListState.OnBottomReached(
    buffer: Int = 0,
    canLoadMoreFlow: Flow<Boolean>,
    loadMore: () -> Unit,
) {
    // A negative buffer throws IllegalArgumentException during composition.
    require(buffer >= 0) { "buffer cannot be negative, but was $buffer" }

    val shouldLoadMore = remember {
        derivedStateOf {
            // With nothing laid out, the trigger is true when the list reports items and false
            // when it is empty.
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
                ?: return@derivedStateOf layoutInfo.totalItemsCount != 0
            // Fires once the last visible index reaches the trigger: with 50 items and buffer 2, when
            // item 47 or any later item is the last visible one.
            lastVisibleItem.index >= layoutInfo.totalItemsCount - 1 - buffer
        }
    }

    LaunchedEffect(shouldLoadMore) {
        // combine emits whenever either source emits, so loadMore can run again while at the
        // bottom each time canLoadMoreFlow emits true.
        combine(
            snapshotFlow { shouldLoadMore.value },
            canLoadMoreFlow,
        ) { isSritch, canLoadMore -> isSritch && canLoadMore }
            .collect { shouldLoadMoreFlow -> if (shouldLoadMoreFlow) loadMore() }
    }
}

@Composable
fun LazyListState.OnExpandedTitleHidden(callback: (percentHidden: Int) -> Unit) {

    val percentHidden = remember {
        derivedStateOf {
            // With no visible items the result is 0.
            val visibleItem = layoutInfo.visibleItemsInfo.firstOrNull() ?: return@derivedStateOf 0

            // Once the first item has scrolled fully off, the result is 100.
            if (firstVisibleItemIndex != 0) {
                return@derivedStateOf 100
            }

            // 첫 아이템 크기 대비 스크롤된 오프셋의 백분율
            val visibleItemDp =
                100f * firstVisibleItemScrollOffset / visibleItem.size
            // An offset of 30 into a 120 px item gives 25; toInt truncates.
            visibleItemDp.toInt()
        }

    }

    LaunchedEffect(percentHidden) {
        snapshotFlow { percentHidden.value }
            .collect { callback(it) }
    }
}

@Stable
fun LazyListLayoutInfo.visiblePercent(item: LazyListItemInfo): Int {
    val itemStartOffset = item.offset
    val itemEndOffset = item.offset + item.size

    val viewportStartOffset = viewportStartOffset
    val viewportEndOffset = viewportEndOffset

    // Item offset -20 with size 100 in a 0..500 viewport overlaps 0..80, giving 80; an item wholly
    // outside gives a negative length, which coerceIn turns into 0.
    val overlapStart = maxOf(itemStartOffset, viewportStartOffset)
    val overlapEnd = minOf(itemEndOffset, viewportEndOffset)

    val visibleLength = (overlapEnd - overlapStart).toFloat()
    val itemLength = item.size.toFloat()

    return ((visibleLength / itemLength) * 100).toInt().coerceIn(0, 100)
}

// 보이는 퍼센트
fun LazyListState.collectVisibleItems(
    scope: CoroutineScope,
    predicate: ItemPredicate,
    onVisible: VisibleItemCallback,
) {
    // Runs until the caller's scope is cancelled. Only a first match that differs from the
    // previous one by equals reaches collect, and null matches are ignored.
    scope.launch {
        snapshotFlow { layoutInfo.visibleItemsInfo }
            .map { items -> items.firstOrNull { predicate.matches(it) } }
            .distinctUntilChanged()
            .collect { visibleItem ->
                visibleItem?.let {
                    // The percent comes from layoutInfo as it stands at collection time.
                    val visiblePercent = layoutInfo.visiblePercent(it)
                    onVisible.onItemPlaced(it, visiblePercent)
                }
            }
    }
}

// 아이템 보임 유무
fun LazyListState.onItemsVisible(
    scope: CoroutineScope,
    beyondBounds: Int = 0,
    onVisible: VisibleItemCallback,
) {
    // Matches a visible item whose index lies within beyondBounds of the last index.
    collectVisibleItems(
        scope = scope,
        predicate = { item -> item.index >= layoutInfo.totalItemsCount - 1 - beyondBounds },
        onVisible = onVisible,
    )
}

// 아이템과 뷰포트 간의 겹치는 영역을 계산
private fun LazyListState.visibleFraction(item: LazyListItemInfo): Float {

    val itemStartOffset = item.offset
    val itemEndOffset = item.offset + item.size

    val viewportStartOffset = layoutInfo.viewportStartOffset
    val viewportEndOffset = layoutInfo.viewportEndOffset

    // 아이템이 뷰포트 외부로 나간 부분을 계산
    val startOutside = maxOf(0, viewportStartOffset - itemStartOffset)
    // Item offset 450 with size 100 against viewport end 500 leaves 50 outside, so 50 is visible.
    val endOutside = maxOf(0, itemEndOffset - viewportEndOffset)

    // 아이템 전체 크기 대비 보이는 부분의 비율 계산
    val fractionVisible = 100f - (startOutside + endOutside) * 100f / item.size

    // An item lying wholly beyond the viewport would go negative, so it is clamped to 0.
    return maxOf(0f, fractionVisible)
}

// 최소 비율 이상 보이는 아이템 목록
private fun LazyListState.itemsAtLeastVisible(minVisibleFraction: Float): List<LazyListItemInfo> =
    layoutInfo.visibleItemsInfo.filter {
        // minVisibleFraction uses the same 0 to 100 scale, so pass 50f for half visible.
        visibleFraction(it) >= minVisibleFraction
    }

@Composable
fun LazyListState.scrollToItemIfNotVisible(
    key: String,
    index: Int,
    minVisibleFraction: Float,
) {
    val scope = rememberCoroutineScope()
    // Reads layoutInfo during composition, so this is recomputed on each recomposition.
    val currentItem = itemsAtLeastVisible(minVisibleFraction).firstOrNull { it.key == key }

    if (currentItem == null) {
        LaunchedEffect(scope) {
            scrollToItem(index)
        }
    }
}

@Composable
fun LazyListState.scrollToTopOnNavigationItemChange(navigationItem: String?) {
    val scope = rememberCoroutineScope()
    // Holds the last navigationItem seen; a different value updates it and scrolls to index 0.
    var currentItem by remember { mutableStateOf(navigationItem) }

    if (currentItem != navigationItem) {
        currentItem = navigationItem
        LaunchedEffect(scope) {
            scrollToItem(0)
        }
    }
}
