package app.reducers9

import app.community.Community
import app.community.events.CommunityListEvent
import app.community.events.CommunityListState
import app.community.events.FilterSource
import app.community.events.LoadType
import app.community.events.TabLoadState
import app.community4.CommunityAction
import app.core.fn.Reducer
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage

internal object SearchReducers {
    /**
     * The next pages of a tab's search (TabLoadState with LoadType.LoadMore): a page is added after
     * the results already shown and moves the cursor.
     */
    val startedReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        if (a is TabLoadState.Started && a.loadType == LoadType.LoadMore) {
            s.withSearchMoreState(a.tab, SimpleLoadingState.Loading)
        } else {
            s
        }
    }

    val succeededReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        if (a is TabLoadState.Succeeded && a.loadType == LoadType.LoadMore) {
            s.withSearchMoreState(a.tab, SimpleLoadingState.Idle)
                .withSearchPage(a.tab, s.searchResults(a.tab) + a.items.filterIsInstance<Community>(), a.cursor)
        } else {
            s
        }
    }

    val failedReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        if (a is TabLoadState.Failed && a.loadType == LoadType.LoadMore) {
            s.withSearchMoreState(a.tab, SimpleLoadingState.Error(ErrorMessage.create(a.error)))
        } else {
            s
        }
    }

    val canceledReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        if (a is TabLoadState.Canceled && a.loadType == LoadType.LoadMore) {
            s.withSearchMoreState(a.tab, SimpleLoadingState.Idle)
        } else {
            s
        }
    }

    /**
     * The picked communities were handed back (ForResult) and the screen acknowledged it with
     * Refresh: the screen now closes, not canceled.
     */
    val resetLoadReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        if (a == CommunityListEvent.Refresh && s.level is CommunityAction.ForResult) {
            s.copy(level = CommunityAction.Finished(fromUp = false, canceled = false))
        } else {
            s
        }
    }
}
