/*
 * Exposes two reducers that each take a UiState and an Action and return a new UiState. Any state
 * that is not a SubscriptionState, and any action a reducer does not handle, comes back unchanged.
 * The selection reducer opens or closes the follow bottom sheet. The pages reducer records each
 * subscription result per space and also closes the sheet when a subscription starts.
 */
package app.state.reducer3

import app.space.navigation.SpaceNavigation
import app.space.subscription.SubscriptionAction
import app.space.subscription.SubscriptionResult
import app.space.subscription.SubscriptionState
import app.store3.Action
import app.store3.SimpleLoadingState
import app.store3.UiState

/**
 * Adding a one-entry map replaces any earlier value under the same space id. For example, Loading
 * followed by Failed for one space leaves only Error with that message.
 */
val pagesReducer: (UiState, Action) -> UiState = { state, action ->
   reducePages(state, action)
}

val selectionReducer: (UiState, Action) -> UiState = { state, action ->
   reduceSelection(state, action)
}

/**
 * The open request carries both the space id and that space's current subscriptions into
 * SpaceNavigation.Open, and cancelling resets the sheet to Close.
 */
private fun reduceSelection(state: UiState, action: Action): UiState = when (state) {
   is SubscriptionState -> when (action) {
      is SubscriptionAction.RequestFollowBottomSheet -> state.withMenuSpaceFollowState(
         SpaceNavigation.Open(action.spaceId, action.currentSpaceSubscriptions)
      )
      is SubscriptionAction.FollowBottomSheetCanceled -> state.withMenuSpaceFollowState(
         SpaceNavigation.Close
      )
      else -> state
   }
   else -> state
}

// Tracks the loading state of each space subscription, keyed by space id
private fun reducePages(state: UiState, action: Action): UiState = when (state) {
   is SubscriptionState -> when (action) {
      is SubscriptionResult -> when (action) {
         is SubscriptionResult.Started -> state
            .withSpaceFollowStates(state.spaceFollowStates + mapOf(action.spaceId.id to SimpleLoadingState.Loading))
            .withMenuSpaceFollowState(SpaceNavigation.Close)
         is SubscriptionResult.Failed -> state
            .withSpaceFollowStates(state.spaceFollowStates + mapOf(action.spaceId.id to SimpleLoadingState.Error(action.errorMessage)))
         is SubscriptionResult.Succeeded -> state
            .withSpaceFollowStates(state.spaceFollowStates + mapOf(action.spaceId.id to SimpleLoadingState.Idle))
      }
      else -> state
   }
   else -> state
}
