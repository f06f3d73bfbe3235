package app.reducers

import app.core.fn.Reducer
import app.feed.model.ContentState
import app.feed.model.LoadEvent
import app.feed.model.LoadResult
import app.feed.model.ReloadRequested
import app.feed.model.SectionEvent
import app.feed.model.StreamObserverAction
import app.feed.model.StreamSectionState
import app.feed.model.ViewEvent
import app.feed.model.ViewState
import app.store3.SimpleLoadingState

/*
 * The reducers of the homepage's stream section (app.feed.model.SectionStore): each one changes one
 * part of StreamSectionState and hands any other action's state back unchanged.
 */

/** What the section was opened with and where the user goes from it: the screen that tracks it. */
internal fun trackingReducer(): Reducer<StreamSectionState, ViewEvent> = { state, action ->
    when (action) {
        is SectionEvent.Init -> state.copy(
            sectionId = action.sectionId,
            streamId = action.streamId,
            analyticsData = action.analyticsData,
        )
        is SectionEvent.OnContentClicked -> state.copy(navigationState = ContentState.OpenContent(action.content))
        is SectionEvent.OnSeeAllClicked -> state.copy(navigationState = ContentState.OpenStream(action.stream))
        SectionEvent.OnNavigationHandled -> state.copy(navigationState = ContentState.Idle)
        else -> state
    }
}

/** A load of the stream (LoadResult) or of its contents' pages (LoadEvent) has started. */
internal fun streamLoadStartReducer(): Reducer<StreamSectionState, ViewEvent> = { state, action ->
    when (action) {
        LoadResult.OnStarted -> state.copy(streamLoadingState = ViewState.Loading)
        LoadEvent.OnStarted -> state.copy(contentLoadingState = SimpleLoadingState.Loading)
        else -> state
    }
}

/** The stream as the local store holds it, null while it holds none. */
internal fun streamOwnerReducer(): Reducer<StreamSectionState, ViewEvent> = { state, action ->
    when (action) {
        is StreamObserverAction -> state.copy(stream = action.stream)
        else -> state
    }
}

/** How the load of the stream ended. */
internal fun streamLoadFinishReducer(): Reducer<StreamSectionState, ViewEvent> = { state, action ->
    when (action) {
        LoadResult.OnSucceed -> state.copy(streamLoadingState = ViewState.Idle)
        LoadResult.OnEmpty -> state.copy(streamLoadingState = ViewState.Empty)
        is LoadResult.OnFailed -> state.copy(streamLoadingState = ViewState.Error(action.error))
        else -> state
    }
}

/** A reload starts again from the first page. */
internal fun clearLoadingReducer(): Reducer<StreamSectionState, ViewEvent> = { state, action ->
    when (action) {
        ReloadRequested -> state.copy(contentCursor = null, paginated = true)
        else -> state
    }
}

/** How the load of a page of contents ended: a page that came keeps its cursor for the next. */
internal fun successReducer(): Reducer<StreamSectionState, ViewEvent> = { state, action ->
    when (action) {
        is LoadEvent.OnSucceed -> state.copy(
            contentCursor = action.cursor,
            paginated = action.hasMore,
            contentLoadingState = SimpleLoadingState.Idle,
        )
        LoadEvent.OnEmpty -> state.copy(contentLoadingState = SimpleLoadingState.Idle)
        is LoadEvent.OnFailed -> state.copy(contentLoadingState = SimpleLoadingState.Error(action.error))
        else -> state
    }
}
