/*
 * Renders a learning section from the ViewState that the caller passes, and answers only by
 * dispatching SearchAction values to LearningViewModel. Data drives a refreshable lazy list, whose
 * scroll position decides when to ask for another page and whose screenState may hold a pending
 * navigation; Loading draws placeholder rows, Error the generic view, and Finished draws nothing.
 */
package ralletec.ui.list

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import analytics3.AnalyticsScreen2 as AnalyticsScreen
import app.feed.items.skeleton
import app.learning.search.SearchAction
import app.ui.error.GenericView
import app.view2.SwipeRefresh
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import learning.overview.state.TrainingLinkState
import learning.overview.state.ViewState
import ui.resourceitem.ResourceItem
import ui.resourceitem.drawResourceItem
import ui.theme.DesignSystemTheme

/**
 * The learnings of one section in a list: pull to reload, the next page once the last row shows,
 * a tapped learning opened in the web page screen, the placeholders while loading and the error
 * with its retry button. Back is the view model's (it may leave a search first).
 */
@Composable
fun RalleTecListView(
    modifier: Modifier = Modifier,
    viewModel: LearningViewModel,
    state: ViewState,
) {
    val context = LocalContext.current
    // Registered before the when, so back goes to the view model in every state, Finished
    // included.
    BackHandler { viewModel.dispatch(SearchAction.OnBackPressed) }

    when (state) {
        is ViewState.Data -> SwipeRefresh(
            refreshing = state.isRefreshing,
            onRefresh = { viewModel.dispatch(SearchAction.RequestReload) },
        ) {
            val listState = rememberLazyListState()
            LazyColumn(modifier = modifier, state = listState) {
                // Rows that are not a ResourceItem draw nothing but still count in totalItemsCount
                // below.
                items(state.ralleTec) { item -> (item as? ResourceItem)?.let { drawResourceItem(uiResourceItem = it) } }
                items(state.loadMoreUiSkeletons) { skeleton(uiItem = it) }
            }
            val atEnd by remember {
                // With 20 items in all (rows plus load-more skeletons), a last visible index of 19
                // equals 20 - 1, so atEnd is true; an empty list compares null with -1, so it is
                // false. derivedStateOf recomposes only when the boolean flips.
                derivedStateOf { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index == listState.layoutInfo.totalItemsCount - 1 }
            }
            // Keyed on both values, so another page is asked for when canLoadMore turns true while
            // the end is still shown, not only when the end is scrolled to.
            LaunchedEffect(atEnd, state.canLoadMore) {
                if (atEnd && state.canLoadMore) viewModel.dispatch(SearchAction.RequestLoadMore)
            }
            val navigation = state.screenState
            // Keyed on the navigation value, so each OpenTraining starts its activity once across
            // recompositions; OnNavigationHandled then tells the view model that it is done.
            if (navigation is TrainingLinkState.OpenTraining) LaunchedEffect(navigation) {
                context.startActivity(WebpagesActivity.createIntent(context, AnalyticsScreen.LEARNING, navigation.url))
                viewModel.dispatch(SearchAction.OnNavigationHandled)
            }
        }

        is ViewState.Loading -> Column(modifier = modifier) {
            state.loadingSkeletons.forEach { skeleton(uiItem = it) }
        }

        is ViewState.Error -> Box(
            modifier = Modifier.padding(top = DesignSystemTheme.dimensions.spacing.inset).fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) { GenericView(uiGeneric = state.content) }

        is ViewState.Finished -> Unit
    }
}
