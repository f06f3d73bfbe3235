/*
 * Turns search actions into analytics events for the COVEO search engine and hands them to an
 * AnalyticsListener. Each action is first passed on with next, so events are built from the state
 * after the action was handled; only the engine check and the load-more guard read the state from
 * before. Query text and page come from that new state, facet events look up the filter and bucket
 * named by the action, and item taps look up the tapped result. Each event is logged and reported
 * in a coroutine launched in the given scope, so invoke does not wait for the listener.
 */
package search.middleware

import analytics3.AnalyticsListener
import analytics3.SearchEvent2.ClearAllFacets
import analytics3.SearchEvent2.ClearSearch
import analytics3.SearchEvent2.FacetSelect
import analytics3.SearchEvent2.FacetUnselect
import analytics3.SearchEvent2.NextPage
import analytics3.SearchEvent2.OpenItem
import analytics3.SearchEvent2.ResultsSort
import analytics3.SearchEvent2.SearchSubmit
import app.core.fn.Middleware
import app.core.fn.Next
import app.helpers.LanguageProvider
import app.search.Action
import app.search.FilterEvent.Cancel
import app.search.FilterEvent.SortableFilterEvent
import app.search.FilterEvent.SortableFilterEvent.MultipleFilter
import app.search.FilterEvent.SortableFilterEvent.SingleFilter
import app.search.FilterEvent.SortableFilterEvent.SortOrder
import app.search.SearchAction.RequestClear
import app.search.SearchAction.OnEntryTapped
import app.search.SearchAction.RequestLoadMore
import app.search.SearchAction.RequestSearch
import app.search.SearchState
import app.store3.SimpleLoadingState
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger
import search.ResourceItem.Article
import search.ResourceItem.Community
import search.ResourceItem.Content
import search.ResourceItem.Event
import search.ResourceItem.GenericDocument
import search.ResourceItem.LearningPath
import search.ResourceItem.Playlist
import search.ResourceItem.Post
import search.ResourceItem.TrainingCourse
import search.ResourceItem.User
import search.ResourceItem.Video
import search.SearchEngine

/**
 * Holds no mutable state. The scope runs each report, and languageProvider resolves localized
 * titles for facet and item events.
 */
class CoveoTrackingMiddleware(
    private val scope: CoroutineScope,
    private val trackingManager: AnalyticsListener,
    private val languageProvider: LanguageProvider
) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        // Captured before next runs, because the engine check and the RequestLoadMore guard must
        // see the state the action arrived in.
        val oldState = store.currentState as SearchState
        // Forwarding first means every event field below reflects the state after this action was
        // handled.
        next.invoke(action)
        // On any other engine no event is built, but the action has already been forwarded.
        if ((oldState as SearchState).searchEngine == SearchEngine.COVEO) {
            val state = store.currentState as SearchState
            val query = state.query.text
            // A missing page counts as 0, so a load-more on a state with no page reports NextPage
            // with page number 1.
            val page = state.page ?: 0
            // Any action not matched below, and any lookup that finds nothing, yields null and no
            // event. A RequestLoadMore is reported only if the old state was not already loading
            // more.
            val event = when (action) {
                is RequestSearch -> SearchSubmit(queryText = query, pageNumber = page)
                is SortableFilterEvent -> when (action) {
                    is SortableFilterEvent.SortOrder -> ResultsSort(queryText = query, pageNumber = page)
                    is SingleFilter,
                    is MultipleFilter -> {
                        // The filter is the first one holding a bucket whose value equals
                        // action.id by contents. The bucket is then searched again inside that
                        // filter.
                        val filter1 = state.filters?.find { filter ->
                            filter.buckets.any { bucket -> bucket.value contentEquals action.id }
                        }
                        val bucket2 =
                            filter1?.buckets?.find { bucket -> bucket.value contentEquals action.id }
                        // If no filter or bucket matches the id, the filter action is not
                        // reported.
                        if (filter1 != null && bucket2 != null) {
                            // isSelected is read after the reducer ran, so true means the facet is
                            // now on and false means it is now off.
                            when (bucket2.isSelected) {
                                true -> FacetSelect(
                                    queryText = query,
                                    pageNumber = page,
                                    facetId = filter1.operatorName,
                                    facetTitle = filter1.localizedOperatorName?.resolve(languageProvider),
                                    facetValue = bucket2.value
                                )
                                false -> FacetUnselect(
                                    queryText = query,
                                    pageNumber = page,
                                    facetId = filter1.operatorName,
                                    facetTitle = filter1.operatorName,
                                    facetValue = bucket2.value
                                )
                            }
                        } else null
                    }
                }
                is RequestClear -> ClearSearch(queryText = query, pageNumber = page)
                is RequestLoadMore -> when (oldState.moreLoadingState) {
                    is SimpleLoadingState.Loading -> null
                    else -> NextPage(queryText = query, pageNumber = page + 1)
                }
                is Cancel -> ClearAllFacets(queryText = query, pageNumber = page)
                is OnEntryTapped -> state.networkSearch
                    ?.find { item -> item.resourceItemId.value == action.identifier.value }
                    ?.let { item ->
                        val source = item.resourceItemId.value
                        // Lists each ResourceItem type without an else. The types that map to null
                        // report no title, and the others are resolved through languageProvider.
                        val title = when (item) {
                            is Article -> item.title?.resolve(languageProvider)
                            is Community -> item.title.resolve(languageProvider)
                            is Content -> item.title.resolve(languageProvider)
                            is Event -> item.title?.resolve(languageProvider)
                            is GenericDocument -> item.title.resolve(languageProvider)
                            is LearningPath -> null
                            is Playlist -> item.title?.resolve(languageProvider)
                            is Post -> item.title?.resolve(languageProvider)
                            is TrainingCourse -> null
                            is User -> null
                            is Video -> item.title?.resolve(languageProvider)
                        }
                        // Only Article, Event and GenericDocument supply a URL. Any other type
                        // reports a null contentUrl.
                        val url = when (item) {
                            is Article -> item.url
                            is Event -> item.url
                            is GenericDocument -> item.url
                            else -> null
                        }
                        // contentId is the raw value of the tapped item's id, the same value
                        // matched against action.identifier above.
                        OpenItem(
                            queryText = query,
                            pageNumber = page,
                            contentId = source,
                            contentTitle = title,
                            contentUrl = url
                        )
                    }
                else -> null
            }
            // The event is built synchronously on the caller's thread. Only the logging and the
            // listener call move into the coroutine.
            event?.let { ev ->
                scope.launch {
                    Logger.forest.log("Event Coveo : $ev")
                    trackingManager.onScreen(ev)
                }
            }
        }
    }
}
