/*
 * Reducers apply the outcomes of loading a tab's user reactions: first-page success or failure,
 * load-more success or failure, retry and dismiss. Each one acts only when the action's reaction
 * equals the selected tab. Any result for another tab, or any other action, returns the state
 * unchanged.
 */
package app.state.reducers3

import app.store3.SimpleLoadingState
import app.userreaction.state.DismissUserReaction
import app.userreaction.state.FailLoadingMoreUserReaction
import app.userreaction.state.FailLoadingUserReaction
import app.userreaction.state.RetryUserReaction
import app.userreaction.state.SuccessLoadingMoreUserReaction
import app.userreaction.state.SuccessLoadingUserReaction
import app.userreaction.state.UserReactionAction
import app.userreaction.state.UserReactionListState
import app.util3.ErrorMessage

object SessionReducers {
val attachmentAddedReducer: (UserReactionListState, UserReactionAction) -> UserReactionListState = { state, action ->
  when (action) {
    is FailLoadingUserReaction ->
        if (state.selectedTab == action.reaction) {
          // A first-page failure is stored in resource as an Error built by ErrorMessage.FACTORY,
          // and loadMoreState is left as it was.
          state.copy(
              resource =
                  SimpleLoadingState.Error(ErrorMessage.FACTORY.create(action.errorMessage)))
        } else {
          state
        }
    else -> state
  }
}

val attachmentRemovedReducer: (UserReactionListState, UserReactionAction) -> UserReactionListState = { state, action ->
  when (action) {
    is FailLoadingMoreUserReaction ->
        if (state.selectedTab == action.reaction) {
          // A load-more failure goes to loadMoreState instead, so resource and the reactions
          // already held are not changed.
          state.copy(
              loadMoreState =
                  SimpleLoadingState.Error(ErrorMessage.FACTORY.create(action.errorMessage)))
        } else {
          state
        }
    else -> state
  }
}

val retryReducer: (UserReactionListState, UserReactionAction) -> UserReactionListState = { state, action ->
    when (action) {
        is RetryUserReaction -> {
            if (state.selectedTab == action.reaction) {
                // Retry sets only loadMoreState to Loading, so it covers the next page, not the
                // first one.
                state.copy(loadMoreState = SimpleLoadingState.Loading)
            } else {
                state
            }
        }

        else -> state
    }
}


val membersReducer: (UserReactionListState, UserReactionAction) -> UserReactionListState = { state, action ->
    when (action) {
        is SuccessLoadingMoreUserReaction -> {
            if (state.selectedTab == action.reaction) {
                // The page is appended, for example 20 held plus 10 received gives 30, and the
                // action's cursor replaces the old one for the next request.
                state.copy(
                    userReactions = state.userReactions + action.userReactions,
                    cursor = action.cursor,
                    hasMore = action.hasMore,
                    loadMoreState = SimpleLoadingState.Idle
                )
            } else {
                state
            }
        }
        else -> state
    }
}

val dismissReducer: (UserReactionListState, UserReactionAction) -> UserReactionListState = { state, action ->
    when (action) {
        is DismissUserReaction -> {
            if (state.selectedTab == action.reaction) {
                // Dismiss sets resource to Loading and leaves the current list, cursor and hasMore
                // as they are.
                state.copy(resource = SimpleLoadingState.Loading)
            } else {
                state
            }
        }
        else -> state
    }
}

val restartReducer: (UserReactionListState, UserReactionAction) -> UserReactionListState = { state, action ->
    when (action) {
        is SuccessLoadingUserReaction ->
            if (state.selectedTab == action.reaction) {
                // A first-page success replaces the list instead of appending to it, and sets
                // resource to Idle, while loadMoreState stays as it was.
                state.copy(
                    userReactions = action.userReactions,
                    cursor = action.cursor,
                    hasMore = action.hasMore,
                    resource = SimpleLoadingState.Idle,
                )
            } else {
                state
            }
        else -> state
    }
}
}
