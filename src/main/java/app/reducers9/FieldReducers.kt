/*
 * Tracks the next-page loads of the five community lists, one reducer per list. Each reducer
 * listens to its own event family (FeedLoadEvent, SearchLoadEvent, ActionResultEvent,
 * PageLoadEvent, CursorPageEvent) and writes only its own list's more-state, cursor and last
 * position, so the five never touch each other's fields. A success stores the page's cursor and
 * raises the last position by the page's result count. A failure leaves the cursor and the
 * position as they were. For the all list, FilterReducers adds the first page to the same cursor
 * and last position.
 */
package app.reducers9

import app.community.events.ActionResultEvent
import app.community.events.CommunityListState
import app.community.events.CursorPageEvent
import app.community.events.FeedLoadEvent
import app.community.events.FilterSource
import app.community.events.PageLoadEvent
import app.community.events.SearchLoadEvent
import app.core.fn.Reducer
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage

/**
 * In every reducer here, Cancel sets Loading and Start sets Idle; any event of another family
 * returns the state unchanged.
 */
internal object FieldReducers {
    /**
     * The next pages of the five lists, one reducer a list (all, followed, writable, shareable all,
     * shareable followed). The middlewares send Cancel as a page request starts and Start when a
     * pending request is dropped; a page moves the list's cursor and adds its size to the last
     * position, from which the next page is stored.
     */
    val clearFieldReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        when (a) {
            is FeedLoadEvent.Cancel -> s.copy(allMoreState = SimpleLoadingState.Loading)
            is FeedLoadEvent.Start -> s.copy(allMoreState = SimpleLoadingState.Idle)
            is FeedLoadEvent.OnSucceed -> s.copy(
                allMoreState = SimpleLoadingState.Idle,
                allCursor = a.result.cursor,
                allLastPosition = s.allLastPosition + a.result.resultCount,
            )
            is FeedLoadEvent.OnFailed -> s.copy(allMoreState = SimpleLoadingState.Error(ErrorMessage.create(a.errorMessage)))
            else -> s
        }
    }

    /**
     * The followed list. Its last position is a running sum: 20 after the first page plus a
     * 15-result page gives 35.
     */
    val focusFieldReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        when (a) {
            is SearchLoadEvent.Cancel -> s.copy(followedMoreState = SimpleLoadingState.Loading)
            is SearchLoadEvent.Start -> s.copy(followedMoreState = SimpleLoadingState.Idle)
            is SearchLoadEvent.OnSucceed -> s.copy(
                followedMoreState = SimpleLoadingState.Idle,
                followedCursor = a.result.cursor,
                followedLastPosition = s.followedLastPosition + a.result.resultCount,
            )
            is SearchLoadEvent.OnFailed -> s.copy(followedMoreState = SimpleLoadingState.Error(ErrorMessage.create(a.errorMessage)))
            else -> s
        }
    }

    /**
     * The writable list, whose result events are named Succeeded and Failed; like the first two,
     * it reads the cursor and count from a.result.
     */
    val setFieldReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        when (a) {
            is ActionResultEvent.Cancel -> s.copy(writableMoreState = SimpleLoadingState.Loading)
            is ActionResultEvent.Start -> s.copy(writableMoreState = SimpleLoadingState.Idle)
            is ActionResultEvent.Succeeded -> s.copy(
                writableMoreState = SimpleLoadingState.Idle,
                writableCursor = a.result.cursor,
                writableLastPosition = s.writableLastPosition + a.result.resultCount,
            )
            is ActionResultEvent.Failed -> s.copy(writableMoreState = SimpleLoadingState.Error(ErrorMessage.create(a.errorMessage)))
            else -> s
        }
    }

    /**
     * The shareable-all list, whose event carries the cursor and resultCount directly. The
     * position is added to here, while ToggleReducers overwrites it with the first page's count.
     */
    val touchFieldReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        when (a) {
            is PageLoadEvent.Cancel -> s.copy(shareableAllMoreState = SimpleLoadingState.Loading)
            is PageLoadEvent.Start -> s.copy(shareableAllMoreState = SimpleLoadingState.Idle)
            is PageLoadEvent.OnSucceed -> s.copy(
                shareableAllMoreState = SimpleLoadingState.Idle,
                shareableAllCursor = a.cursor,
                shareableAllLastPosition = s.shareableAllLastPosition + a.resultCount,
            )
            is PageLoadEvent.OnFailed -> s.copy(shareableAllMoreState = SimpleLoadingState.Error(ErrorMessage.create(a.errorMessage)))
            else -> s
        }
    }

    /**
     * The shareable-followed list, shaped like touchFieldReducer; an Error stays until the next
     * Cancel, Start or OnSucceed of this family.
     */
    val validateFieldReducer = Reducer<CommunityListState, FilterSource> { s, a ->
        when (a) {
            is CursorPageEvent.Cancel -> s.copy(shareableFollowedMoreState = SimpleLoadingState.Loading)
            is CursorPageEvent.Start -> s.copy(shareableFollowedMoreState = SimpleLoadingState.Idle)
            is CursorPageEvent.OnSucceed -> s.copy(
                shareableFollowedMoreState = SimpleLoadingState.Idle,
                shareableFollowedCursor = a.cursor,
                shareableFollowedLastPosition = s.shareableFollowedLastPosition + a.resultCount,
            )
            is CursorPageEvent.OnFailed -> s.copy(shareableFollowedMoreState = SimpleLoadingState.Error(ErrorMessage.create(a.errorMessage)))
            else -> s
        }
    }
}
