package app.reducers9

import app.community.events.CommunityListEvent
import app.community.events.CommunityListState
import app.community.events.FilterSource
import app.core.fn.Reducer
import app.text.StringUtils

object TextReducers {
    val textReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        when (a) {
            is CommunityListEvent.SearchQueryChanged -> s.copy(
                searchQuery = if (a.newQuery == null || StringUtils.isEmpty(a.newQuery)) null else a.newQuery
            )
            else -> s
        }
    }
}
