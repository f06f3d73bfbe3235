/*
 * Renders a search filter as a modal bottom sheet over the caller's screen content. filterScreen
 * shows the sheet whenever the SearchUiState carries a filter state other than Initial, and hides
 * it otherwise. It passes that FilterScreenState to updateUi, which picks the loading layout or
 * the data layout. Both layouts share the same themed top navigation, and the data layout's list
 * scroll state is kept per tag inside updateUi. Sheet changes flow back out: expanding hides the
 * soft keyboard, and reaching Hidden calls isDismiss.
 */
package search.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController

import app.feed.items.FeedItem
import app.feed.items.skeleton

import app.search.ui.FilterScreenState
import app.search.ui.SearchUiState

import app.topbar.TopNavigation

import app.ui.selectable.SelectableItem
import app.ui.selectable.UiSelectableItem

import ui.theme.DesignSystemTheme

@Composable
fun BottomSheetFilterDataState(state: FilterScreenState.Data, listState: LazyListState) {
    Column(
        modifier = Modifier.navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopNavigation(
            modifier = Modifier,
            uiTopNavigation = state.topAppBar,
            backgroundColor = DesignSystemTheme.colors.background.primary,
            navigationIconColor = DesignSystemTheme.colors.text.primary,
            titleColor = DesignSystemTheme.colors.text.secondary,
            actionIconColor = DesignSystemTheme.colors.content.icon
        )
        // The caller supplies the list state, so updateUi decides whether scroll position is
        // reused or starts fresh.
        LazyColumn(
            state = listState
        ) {
            filterList(list = state.filterList)
        }
    }
}

/**
 * Each key joins the index and the item hash, so index 2 with hash 17 gives "2:17"; equal items at
 * different positions still get distinct keys. Rows with the same item class share a content type,
 * so their compositions can be reused for one another.
 */
private fun LazyListScope.filterList(list: List<UiSelectableItem>) {
    itemsIndexed(
        items = list,
        key = { index, item -> "$index:${item.hashCode()}" },
        contentType = { _, item -> item::class.java.simpleName }
    ) { _, item ->
        SelectableItem(uiSelectableItem = item)
    }
}

@Composable
fun BottomSheetFilterLoadingState(state: FilterScreenState.Loading) {
    Column(
        modifier = Modifier.navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopNavigation(
            modifier = Modifier,
            uiTopNavigation = state.topAppBar,
            backgroundColor = DesignSystemTheme.colors.background.primary,
            navigationIconColor = DesignSystemTheme.colors.text.primary,
            titleColor = DesignSystemTheme.colors.text.secondary,
            actionIconColor = DesignSystemTheme.colors.content.icon
        )
        // A fixed count of 3 is passed as the placeholder while the filter loads.
        skeleton(uiItem = FeedItem.SelectableItem(count = 3))
    }
}

@Composable
private fun updateUi(state: FilterScreenState) {
    // Keeps one list state per tag so the scroll position survives reloads of the same filter
    val pagerStates = remember { mutableMapOf<String, LazyListState>() }
    when (state) {

        FilterScreenState.Initial -> {}

        is FilterScreenState.Loading -> {

            // Every Loading state empties the map, so the next Data state for any tag starts with
            // a new LazyListState at the top, not the earlier scroll position.
            pagerStates.clear()

            BottomSheetFilterLoadingState(state = state)
        }

        is FilterScreenState.Data -> {

            // putIfAbsent keeps the first state created for a tag. Later Data states with the same
            // tag, and no Loading in between, reuse it.
            state.tag?.also { tag ->
                pagerStates.putIfAbsent(tag, LazyListState())
            }

            // A null tag skips the map and falls back to a remembered state owned by this
            // composition.
            val gridState = state.tag?.let {
                pagerStates[it]
            } ?: rememberLazyListState()

            BottomSheetFilterDataState(
                state = state,
                listState = gridState
            )
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun filterScreen(
    state: SearchUiState,
    isDismiss: () -> Unit,
    content: @Composable () -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val coroutineScope = rememberCoroutineScope()
    // Rejecting HalfExpanded means the sheet only settles in Hidden or Expanded.
    val bottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = {
            it != ModalBottomSheetValue.HalfExpanded
        },
    )

    // HalfExpanded is listed here even though confirmValueChange rejects it as a target, so in
    // practice the keyboard hides on Expanded.
    LaunchedEffect(key1 = bottomSheetState.currentValue, block = {
        when (bottomSheetState.currentValue) {
            ModalBottomSheetValue.HalfExpanded,
            ModalBottomSheetValue.Expanded -> {
                keyboardController?.hide()
            }

            else -> {}
        }
    })

    // The sheet starts Hidden, so isDismiss also runs on the first composition, not only after the
    // user closes the sheet.
    LaunchedEffect(key1 = bottomSheetState.currentValue, block = {
        when (bottomSheetState.currentValue) {

            ModalBottomSheetValue.Hidden -> {
                isDismiss.invoke()
            }

            else -> {}
        }
    })

    // Only Data and Loading carry a filter state; any other SearchUiState keeps the sheet closed.
    val isExpand =
        when (state) {
            is SearchUiState.Data -> state.bottomSheetFilterScreenState != FilterScreenState.Initial
            is SearchUiState.Loading -> state.bottomSheetFilterScreenState != FilterScreenState.Initial
            else -> false
        }

    // The two branches are separate call sites, so switching between them starts a new effect. The
    // coroutineScope key stays the same across recompositions, so neither effect restarts while
    // the branch holds.
    if (isExpand) {
        LaunchedEffect(coroutineScope) { bottomSheetState.show() }
    } else {
        LaunchedEffect(coroutineScope) { bottomSheetState.hide() }
    }

    ModalBottomSheetLayout(
        sheetContent = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.5f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // For other SearchUiState types this is null, and the sheet shows an empty
                // half-height column.
                val bottomState = when (state) {
                    is SearchUiState.Data -> state.bottomSheetFilterScreenState
                    is SearchUiState.Loading -> state.bottomSheetFilterScreenState
                    else -> null
                }

                bottomState?.let {
                    updateUi(state = it)
                }
            }
        },
        sheetState = bottomSheetState,
    ) {
        content()
    }
}
