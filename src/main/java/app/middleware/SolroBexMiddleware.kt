/*
 * Derives a FeedState from the selected tab of SpaceDetailsState and pushes it into solroBexInput
 * whenever an action changes that tab's view. Five fields are read before and after the action
 * passes down the chain, and only a difference in one of them produces a state. Items take
 * priority over loading, and loading over a lock change, so each action emits at most one
 * FeedState, from a coroutine launched in scope.
 */
package app.middleware

import app.core.fn.Middleware
import app.store3.ApiFields
import app.community.FeedTab
import app.store3.Action
import app.events.SpaceDetailsState
import app.action.FeedState
import app.store3.SimpleLoadingState
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.flow.SolroBexFlow

class SolroBexMiddleware(
    private val scope: CoroutineScope,
    private val solroBexInput: SolroBexFlow
) : Middleware<Action> {

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: (Action) -> Unit
    ) {
        // This snapshot is taken before next runs; the store must hold a SpaceDetailsState, since
        // any other type makes the cast throw ClassCastException.
        val feedItems1 = (store.currentState as SpaceDetailsState).selectedTabItems
        val pagingData1 = (store.currentState as SpaceDetailsState).selectedTabLoadState
        val loadingState1 = (store.currentState as SpaceDetailsState).selectedTabLoadingState
        val tab1 = (store.currentState as SpaceDetailsState).selectedTab
        val isBlockLocked1 = (store.currentState as SpaceDetailsState).isSelectedTabLocked

        next(action)

        val feedItems2 = (store.currentState as SpaceDetailsState).selectedTabItems
        val pagingData2 = (store.currentState as SpaceDetailsState).selectedTabLoadState
        val loadingState2 = (store.currentState as SpaceDetailsState).selectedTabLoadingState
        val tab2 = (store.currentState as SpaceDetailsState).selectedTab
        val isBlockLocked2 = (store.currentState as SpaceDetailsState).isSelectedTabLocked

        // Comparisons use equals, so a replaced list with equal contents counts as unchanged.
        val feedChanged = feedItems2 != feedItems1
        val dataChanged = pagingData2 != pagingData1
        val loadStateChanged = loadingState2 != loadingState1
        val tabChanged = tab2 != tab1
        val isLockChanged = isBlockLocked2 != isBlockLocked1

        val feedState = when {
            feedChanged || dataChanged || loadStateChanged || tabChanged || isLockChanged ->
                when {
                    // Example: switching from Feed to PostList with items present yields Data
                    // keyed POST_LIST, and hasLoadMore is then true only if the tab is enabled.
                    feedItems2.isNotEmpty() ->
                        FeedState.Data(
                            key =
                                when (tab2) {
                                    FeedTab.Feed -> "FEED"
                                    FeedTab.ArticleList -> "ARTICLE"
                                    FeedTab.EventList -> "EVENTS"
                                    FeedTab.PostList -> "POST_LIST"
                                    // Tabs without a list key, and no tab at all, share the same
                                    // key.
                                    FeedTab.Calendar, FeedTab.DocumentLibrary, FeedTab.Homepage, FeedTab.Learning -> ""
                                    null -> ""
                                },
                            block = feedItems2,
                            loadingState = pagingData2,
                            loadingMoreState = loadingState2,
                            hasLoadMore = (store.currentState as SpaceDetailsState).isSelectedTabEnabled &&
                                    (tab2 == FeedTab.PostList || tab2 == FeedTab.Feed || tab2 == FeedTab.ArticleList || tab2 == FeedTab.EventList)
                        )
                    pagingData2 is SimpleLoadingState.Loading ->
                        FeedState.Loading(
                            key =
                                when (tab2) {
                                    FeedTab.Feed -> "FEED"
                                    FeedTab.ArticleList -> "ARTICLE"
                                    FeedTab.EventList -> "EVENTS"
                                    FeedTab.PostList -> "POST_LIST"
                                    FeedTab.Calendar, FeedTab.DocumentLibrary, FeedTab.Homepage, FeedTab.Learning -> ""
                                    null -> ""
                                }
                        )
                    // Reached only when items are empty and paging is not Loading, for example a
                    // tab becoming locked with nothing loaded emits Empty.
                    isLockChanged -> FeedState.Empty
                    else -> null
                }
            else -> null
        }

        feedState?.let {
            // The emit suspends in a new coroutine, so invoke returns without waiting for
            // subscribers of solroBexInput.
            scope.launch {
                solroBexInput.emit(it)
            }
        }
    }

}
