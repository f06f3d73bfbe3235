package app.reducer8

import app.search.SearchState

/**
 * Applies the chosen filters and sort order: the query takes them and starts again from the first
 * page, so the search middleware runs it as a new search.
 */
object ApiFields {
    fun applyFilters(state: SearchState): SearchState =
        state.copy(
            query = state.query.copy(
                facets = state.filters.orEmpty(),
                sortOrder = state.sortOrderState?.selectedSortOrder,
                cursor = null,
                page = null,
            ),
        )
}
