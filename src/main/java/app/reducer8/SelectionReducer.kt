/*
 * Drives the filter sheet: taps move filterLevel between the facet list (ResetFilters), one opened
 * facet and the sort order picker (a SingleFilter holding ClearFacets), and bucket taps update
 * selections in both the open facet and filters. Single-choice picks, sort picks, Cancel at
 * ResetFilters and clears made at ResetFilters pass their new state through
 * ApiFields.applyFilters, while toggles in a Multiple facet do not. Branches are tried in order
 * and the first match wins; a state with null filters is returned untouched for every action.
 */
package app.reducer8

import app.core.fn.Reducer
import app.search.Action
import app.search.FacetAction
import app.search.FilterAction
import app.search.FilterEvent
import app.search.SearchAction
import search.SearchFacet
import app.search.SearchState

object SelectionReducer {
    val reducer: Reducer<SearchState, Action> = { state, action -> reduce(state, action) }

    private fun reduce(state: SearchState, action: Action): SearchState {
        // With no facets loaded none of the branches apply, including OnFilterTapped.
        val filters = state.filters ?: return state
        val filterLevel = state.filterLevel
        // selectedFilter is the open facet action, or null when filterLevel is not a SingleFilter,
        // in which case none of the SortableFilterEvent branches match.
        val selectedFilter = (filterLevel as? FilterAction.SingleFilter)?.filter
        val sortOrderState = state.sortOrderState

        return when {
            action is SearchAction.OnFilterTapped ->
                state.copy(filterLevel = FilterAction.ResetFilters)

            action is FilterEvent.FilterItemEvent -> when (action) {
                is FilterEvent.FilterItemEvent.Filter -> {
                    // An id that names no facet yields no facet action, so tapping it leaves the
                    // state as it was.
                    val matchingFilter = filters.firstOrNull { it.operatorName.contentEquals(action.id) }
                    // isMultiple decides whether later bucket taps toggle freely or pick exactly
                    // one.
                    val facetAction = matchingFilter?.let { facet ->
                        when (facet.isMultiple) {
                            true -> FacetAction.Multiple(facet)
                            false -> FacetAction.Single(facet)
                        }
                    }

                    if (facetAction != null) {
                        state.copy(filterLevel = FilterAction.SingleFilter(facetAction))
                    } else {
                        state
                    }
                }

                is FilterEvent.FilterItemEvent.SortOrder ->
                    state.copy(filterLevel = FilterAction.SingleFilter(FacetAction.ClearFacets))
            }

            // Every bucket whose value equals the id flips its isSelected; the same buckets are
            // written to the open facet and to the facet with the same operatorName in filters so
            // both agree, and the facet stays open.
            action is FilterEvent.SortableFilterEvent && selectedFilter is FacetAction.Multiple -> {
                val selectedFacet = selectedFilter.facet
                val updatedBuckets = selectedFacet.buckets.map { bucket ->
                    if (bucket.value.contentEquals(action.id)) {
                        bucket.copy(isSelected = !bucket.isSelected)
                    } else {
                        bucket
                    }
                }
                val updatedFacet = selectedFacet.copy(buckets = updatedBuckets)
                val updatedFilters = filters.map { facet ->
                    if (facet.operatorName.contentEquals(selectedFacet.operatorName)) {
                        facet.copy(buckets = updatedBuckets)
                    } else {
                        facet
                    }
                }

                state.copy(
                    filterLevel = FilterAction.SingleFilter(FacetAction.Multiple(updatedFacet)),
                    filters = updatedFilters,
                )
            }

            action is FilterEvent.SortableFilterEvent && selectedFilter is FacetAction.Single -> {
                val selectedFacet = selectedFilter.facet
                // Selection becomes exclusive: for buckets A (selected) and B with id B, A turns
                // false and B true; an id matching no bucket deselects all. The facet then closes
                // back to ResetFilters.
                val updatedBuckets = selectedFacet.buckets.map { bucket ->
                    bucket.copy(isSelected = bucket.value.contentEquals(action.id))
                }
                val updatedFilters = filters.map { facet ->
                    if (facet.operatorName.contentEquals(selectedFacet.operatorName)) {
                        facet.copy(buckets = updatedBuckets)
                    } else {
                        facet
                    }
                }
                ApiFields.applyFilters(
                    state.copy(
                        filterLevel = FilterAction.ResetFilters,
                        filters = updatedFilters,
                    ),
                )
            }

            action is FilterEvent.SortableFilterEvent &&
                selectedFilter is FacetAction.ClearFacets &&
                sortOrderState != null -> {
                // An id naming no offered sort order leaves the state, including the open picker,
                // unchanged.
                val selectedSortOrder = sortOrderState.sortOrders.firstOrNull { it.operatorName == action.id }
                if (selectedSortOrder == null) {
                    state
                } else {
                    val updatedSortOrderState = sortOrderState.copy(selectedSortOrder = selectedSortOrder)
                    ApiFields.applyFilters(
                        state.copy(
                            filterLevel = FilterAction.ResetFilters,
                            sortOrderState = updatedSortOrderState,
                        ),
                    ) ?: state
                }
            }

            // Cancel counts only at ResetFilters; it clears every bucket of every facet.
            action is FilterEvent.Cancel && filterLevel is FilterAction.ResetFilters -> {
                val updatedFilters = filters.map(::clearSelected)
                ApiFields.applyFilters(state.copy(filters = updatedFilters))
            }

            action is FilterEvent.OnItemClearSelected -> {
                // An open Single or Multiple facet has its own copy cleared too; other levels are
                // kept as they are.
                val updatedFilterLevel = when (selectedFilter) {
                    is FacetAction.Single ->
                        FilterAction.SingleFilter(FacetAction.Single(clearSelected(selectedFilter.facet)))

                    is FacetAction.Multiple ->
                        FilterAction.SingleFilter(FacetAction.Multiple(clearSelected(selectedFilter.facet)))

                    else -> filterLevel
                }
                // In filters only the facet whose operatorName equals the id is cleared.
                val updatedFilters = filters.map { facet ->
                    if (facet.operatorName.contentEquals(action.id)) {
                        clearSelected(facet)
                    } else {
                        facet
                    }
                }
                val updatedState = state.copy(
                    filterLevel = updatedFilterLevel,
                    filters = updatedFilters,
                )
                // The cleared state is applied only from the facet list; inside an open facet it
                // is just stored.
                if (filterLevel is FilterAction.ResetFilters) {
                    ApiFields.applyFilters(updatedState)
                } else {
                    updatedState
                }
            }

            else -> state
        }
    }

    /**
     * Keeps every bucket but sets each isSelected to false.
     */
    private fun clearSelected(facet: SearchFacet): SearchFacet =
        facet.copy(buckets = facet.buckets.map { bucket ->
            bucket.copy(isSelected = false)
        })
}
