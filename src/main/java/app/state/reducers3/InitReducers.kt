package app.state.reducers3

import app.store3.SimpleLoadingState
import app.userreaction.state.UserReactionAction
import app.userreaction.state.UserReactionListAction
import app.userreaction.state.UserReactionListState

object InitReducers {
/**
 * Init rebuilds the whole state from the action's resource and counts, so nothing from a previous
 * content key survives but the owner state; no tab is selected yet.
 */
val reducer: (UserReactionListState, UserReactionAction) -> UserReactionListState = { state, action ->
    when (action) {
        is UserReactionListAction.Init ->
            UserReactionListState(
                contentKey = action.resource,
                reactionCounts = action.reactionCounts,
                selectedTab = null,
                userReactions = emptyList(),
                cursor = null,
                hasMore = false,
                resource = SimpleLoadingState.Idle,
                loadMoreState = SimpleLoadingState.Idle,
                ownerState = state.ownerState,
            )
        else -> state
    }
}
}
