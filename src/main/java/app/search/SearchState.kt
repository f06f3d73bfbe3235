/*
 * Holds the whole search screen's state as one immutable value: query and text, results, facets,
 * sources, sort options, paging cursor and two loading states. Changes are made by copying, as the
 * owner and title-visibility hooks do, each returning a new SearchState with one field replaced.
 */
package app.search

import app.auth.AuthState
import app.event2.OwnerStateUpdater
import app.store3.SimpleLoadingState
import app.store3.UiState
import search.SearchEngine
import search.SearchQuery
import app.visibility.VisibilityToggle
import search.ResourceItem
import search.SearchFacet
import search.SearchSource

/**
 * Every field has a default, so SearchState() gives an idle state with no results, no owner and
 * the title hidden; nullable lists stay null until set rather than being empty.
 */
data class SearchState(
    override val ownerState: AuthState? = null,
    val navShouldShowTitle: Boolean = false,

    val level: SearchEffect = SearchEffect.NoneEffect,
    val filterLevel: FilterAction = FilterAction.ClearAllFilters,

    val query: SearchQuery = SearchQuery(),

    val searchText: String? = null,
    val searchEngine: SearchEngine? = null,
    val searchResultCount: Int? = null,

    val networkSearch: List<ResourceItem>? = null,
    val sources: List<SearchSource>? = null,
    val title: String? = null,
    val filters: List<SearchFacet>? = null,

    val sortOrderState: SortOrderState? = null,

    val hasMore: Boolean = false,
    val cursor: String? = null,
    val page: Int? = null,

    val searchLoadingState: SimpleLoadingState = SimpleLoadingState.Idle,
    val moreLoadingState: SimpleLoadingState = SimpleLoadingState.Idle

) : UiState, OwnerStateUpdater, VisibilityToggle {
    /**
     * Returns a copy and leaves this instance untouched; the declared return type is the
     * interface, so a caller needs a cast to use it as a SearchState.
     */
    override fun withOwnerState(state: AuthState?): OwnerStateUpdater =
        copy(ownerState = state)

    /**
     * Maps the generic boolean toggle onto navShouldShowTitle and nothing else.
     */
    override fun withValue(state: Boolean): VisibilityToggle =
        copy(navShouldShowTitle = state)

    /**
     * Each line starts with a margin bar that trimMargin strips along with the leading whitespace,
     * giving one "name: value" line per listed field between "SearchState [" and "]".
     */
    override fun toString(): String =
        """
    |SearchState [
    |ownerState: $ownerState
    |navShouldShowTitle: $navShouldShowTitle
    |level: $level
    |filterLevel: $filterLevel
    |query: $query
    |searchText: $searchText
    |searchEngine: $searchEngine
    |searchResultCount: $searchResultCount
    |networkSearch: $networkSearch
    |sources: $sources
    |filters: $filters
    |sortOrderState: $sortOrderState
    |hasMore: $hasMore
    |cursor: $cursor
    |page: $page
    |searchLoadingState: $searchLoadingState
    |moreLoadingState: $moreLoadingState
    |]
    """.trimMargin()
}
