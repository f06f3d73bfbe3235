/*
 * Updates SpaceDetailsState through two pure reducers, each reached by a getter that returns one
 * stored function reference. reduceChannel drives the follow bottom sheet: it opens the sheet with
 * the space's subscription flags and closes it on cancel, unfollow or a notification choice.
 * reduceChannelState maps the FeedLoadEvent lifecycle onto followLoadingState. Both return the
 * incoming state object for any action they do not handle, so they can run side by side on one
 * action stream.
 */
package app.reducer2

import app.core.fn.Reducer
import app.store3.Action
import app.events.FeedIntent
import app.events.FeedLoadEvent
import app.events.PanelState
import app.events.SpaceDetailsState
import app.store3.SimpleLoadingState

private val SET_REDUCER: Reducer<SpaceDetailsState, Action> = ::reduceChannelState

private val CLEAR_REDUCER: Reducer<SpaceDetailsState, Action> = ::reduceChannel

fun getClearReducer(): Reducer<SpaceDetailsState, Action> {
    return CLEAR_REDUCER
}

fun getSetReducer(): Reducer<SpaceDetailsState, Action> {
    return SET_REDUCER
}

private fun reduceChannel(
    state: SpaceDetailsState,
    action: Action
): SpaceDetailsState {
    val space = state.space
    return when {
        // Without a loaded space there are no subscription flags to show, so the request is
        // ignored and the bottom sheet stays as it was.
        action is FeedIntent.OnRequestFollowBottomSheet && space != null -> {
            state.copy(
                followBottomSheetState = PanelState.Open(
                    isNotified = space.mySubscriptions.notified,
                    isSubscribed = space.mySubscriptions.subscribed,
                )
            )
        }

        // Cancel, unfollow and both notification choices all reset the sheet to Idle, whether or
        // not a space is loaded.
        action is FeedIntent.OnBottomSheetCanceled -> {
            state.copy(followBottomSheetState = PanelState.Idle)
        }

        action is FeedIntent.OnUnFollowClicked -> {
            state.copy(followBottomSheetState = PanelState.Idle)
        }

        action is FeedIntent.OnUnregisterNotification -> {
            state.copy(followBottomSheetState = PanelState.Idle)
        }

        action is FeedIntent.OnRegisterNotification -> {
            state.copy(followBottomSheetState = PanelState.Idle)
        }

        else -> state
    }
}

private fun reduceChannelState(
    state: SpaceDetailsState,
    action: Action
): SpaceDetailsState {
    return when (action) {
        is FeedLoadEvent.OnStarted -> {
            state.copy(
                followLoadingState = SimpleLoadingState.Loading
            )
        }
        is FeedLoadEvent.OnFailed -> {
            state.copy(
                followLoadingState = SimpleLoadingState.Error(action.errorMessage)
            )
        }
        is FeedLoadEvent.OnCanceled,
        is FeedLoadEvent.OnSucceed -> {
            // Cancel and success both end in Idle, which drops any earlier Error message. An
            // OnStarted after a failure likewise replaces the Error with Loading.
            state.copy(
                followLoadingState = SimpleLoadingState.Idle
            )
        }

        else -> state
    }
}
