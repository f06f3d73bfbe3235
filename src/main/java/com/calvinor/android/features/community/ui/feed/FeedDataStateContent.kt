package com.calvinor.android.features.community.ui.feed

import android.view.ViewGroup
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import design.R
import app.feed.items.FeedItem
import feedintent.FeedIntent
import feedstate.FeedViewState
import footer.FeedFooter
import kotlinx.coroutines.CoroutineScope
import lazylist.addItemIf
import app.store3.SimpleLoadingState
import app.view2.SwipeRefresh
import scroll.LoadMoreEffect
import scroll.ScrollProgressEffect
import theme.AppTheme

/**
 * Content composed when the feed data is available.
 * @param fragment: fragment owning the views and the view model.
 * @param state: data state to display.
 * @param intentEffect: invoked with the composition scope and the list state each time it changes.
 */
@Composable
@SuppressWarnings("kotlin:S103")
internal fun DataState(
    fragment: FeedFragment,
    state: FeedViewState.Data,
    intentEffect: ((CoroutineScope, LazyListState) -> Unit)?
) {
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    // The header shrinks by at most this difference, so the top padding ranges from zero to this
    // value.
    val maxPaddingTop = dimensionResource(R.dimen.feed_header_max_height) - dimensionResource(R.dimen.feed_header_min_height)
    var paddingTop by remember { mutableStateOf(0.dp) }
    // Space kept below the last item so that the new post button does not hide it.
    val bottomSpace = remember {
        // Cast assumes the button's layout params carry margins; other params would throw here.
        val params = fragment.newPostButton.layoutParams as ViewGroup.MarginLayoutParams
        (fragment.newPostButton.height + params.bottomMargin + params.topMargin) / density.density
    }
    // Items are mapped again only when the posts, community, user or configuration change, not on
    // every recomposition.
    val feedItems = remember(state.posts, state.community, state.user, state.configuration) {
        state.posts.map {
            fragment.mapToFeedItem(
                it,
                state.community,
                state.user,
                state.configuration
            )
        }
    }
    // Asks for the next page when the list nears its end, using 2 as the threshold.
    LoadMoreEffect(listState, 2, fragment.viewModel.pagingState) {
        fragment.viewModel.onIntent(FeedIntent.LoadMore)
    }
    // Collapses the header with the scroll progress and moves the content up by the same amount.
    ScrollProgressEffect(listState) { percent: Int ->
        val progress = percent / 100F
        fragment.motionView.progress = progress
        paddingTop = maxPaddingTop * progress
    }
    // Runs again only when a different intentEffect is passed, giving it the composition scope and
    // list state.
    LaunchedEffect(key1 = intentEffect) {
        intentEffect?.invoke(scope, listState)
    }
    fragment.Events(state.events)
    val isRefreshing = state.loadingState.status is SimpleLoadingState.Loading

    SwipeRefresh(
        padding = PaddingValues(top = paddingTop),
        isRefreshing = isRefreshing,
        onRefresh = { fragment.viewModel.onIntent(FeedIntent.Refresh) },
    ) {
        LazyColumn(
            state = listState,
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacing.regular)
        ) {
            item {
                fragment.headAdapter.Content()
                Divider(color = AppTheme.colors.divider)
            }

            // The 96 dp gap appears only when there are posts, keeping the empty feed flush under
            // the header.
            addItemIf(condition = feedItems.isNotEmpty()) { EmptySpace(space = 96.dp) }
            items(
                items = feedItems.filterNotNull(),
                key = { it.id },
                contentType = { it::class.java.simpleName }
            ) { item ->
                Divider(modifier = Modifier.border(1.dp, AppTheme.colors.divider))
                FeedItem(item = item)
                Divider(modifier = Modifier.border(1.dp, AppTheme.colors.divider))
            }

            if (state.footer != null) {
                item { FeedFooter(state.footer) }
            }

            // Pixel sum divided by density earlier, so it is read back here as dp.
            item { Spacer(modifier = Modifier.height(bottomSpace.dp)) }
        }
    }
}
