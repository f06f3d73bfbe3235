/*
 * Stores the search query, turning both null and an empty string into null, so a cleared field and
 * no query read the same.
 */
package app.reducers9

import app.community.events.CommunityListEvent
import app.community.events.CommunityListState
import app.community.events.FilterSource
import app.core.fn.Reducer

internal object TextReducers {
    val textReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        when (a) {
            is CommunityListEvent.OnSearchQueryChanged -> s.copy(
                searchQuery = if (a.newQuery == null || a.newQuery.isEmpty()) null else a.newQuery
            )
            else -> s
        }
    }
}
