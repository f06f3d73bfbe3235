package app.reducers9

import app.community.events.CommunityListEvent
import app.community.events.CommunityListState
import app.community.events.ContentQuery
import app.community.events.FilterSource
import app.core.fn.Reducer

internal object TabReducers {
    /**
     * The tab bar's events (all, followed, writable, shareable all, shareable followed, as the list
     * fragment sends them): the tab shows its search when a search was issued for it.
     */
    val selectTabReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        when (a) {
            CommunityListEvent.Retry -> s.copy(selectedTab = if (s.searchAllQuery != null) ContentQuery.SEARCH_ALL else ContentQuery.ALL)
            CommunityListEvent.Scroll -> s.copy(selectedTab = if (s.searchFollowedQuery != null) ContentQuery.SEARCH_FOLLOWED else ContentQuery.FOLLOWED)
            CommunityListEvent.Resume -> s.copy(selectedTab = if (s.searchWritableQuery != null) ContentQuery.SEARCH_WRITABLE else ContentQuery.WRITABLE)
            CommunityListEvent.SearchSubmit -> s.copy(selectedTab = if (s.searchShareableAllQuery != null) ContentQuery.SEARCH_SHAREABLE_ALL else ContentQuery.SHAREABLE_ALL)
            CommunityListEvent.SearchCleared -> s.copy(selectedTab = if (s.searchShareableFollowedQuery != null) ContentQuery.SEARCH_SHAREABLE_FOLLOWED else ContentQuery.SHAREABLE_FOLLOWED)
            else -> s
        }
    }

    /**
     * A submitted search (Open) turns the shown tab into its search, when there is text; a cleared
     * query turns it back into its list.
     */
    val deselectTabReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        when {
            a == CommunityListEvent.Open && s.searchQuery != null -> s.copy(selectedTab = s.selectedTab.toSearch())
            a is CommunityListEvent.OnSearchQueryChanged && a.newQuery == null -> s.copy(selectedTab = s.selectedTab.toList())
            else -> s
        }
    }

    private fun ContentQuery.toSearch(): ContentQuery = when (this) {
        ContentQuery.ALL -> ContentQuery.SEARCH_ALL
        ContentQuery.FOLLOWED -> ContentQuery.SEARCH_FOLLOWED
        ContentQuery.WRITABLE -> ContentQuery.SEARCH_WRITABLE
        ContentQuery.SHAREABLE_ALL -> ContentQuery.SEARCH_SHAREABLE_ALL
        ContentQuery.SHAREABLE_FOLLOWED -> ContentQuery.SEARCH_SHAREABLE_FOLLOWED
        else -> this
    }

    private fun ContentQuery.toList(): ContentQuery = when (this) {
        ContentQuery.SEARCH_ALL -> ContentQuery.ALL
        ContentQuery.SEARCH_FOLLOWED -> ContentQuery.FOLLOWED
        ContentQuery.SEARCH_WRITABLE -> ContentQuery.WRITABLE
        ContentQuery.SEARCH_SHAREABLE_ALL -> ContentQuery.SHAREABLE_ALL
        ContentQuery.SEARCH_SHAREABLE_FOLLOWED -> ContentQuery.SHAREABLE_FOLLOWED
        else -> this
    }
}
