/*
 * On SelectTab, the chosen reaction becomes the selected tab, and the loaded list, cursor, hasMore
 * and both loading states are cleared so the new tab starts with no page. The content key, counts
 * and owner state are kept.
 */
package app.state.reducers3

import app.store3.SimpleLoadingState
import app.userreaction.state.UserReactionAction
import app.userreaction.state.UserReactionListAction
import app.userreaction.state.UserReactionListState

object ResetReducers {
val resetReducer: (UserReactionListState, UserReactionAction) -> UserReactionListState = { state, action ->
  when (action) {
    is UserReactionListAction.SelectTab ->
        state.copy(
            selectedTab = action.reaction,
            userReactions = emptyList(),
            cursor = null,
            hasMore = false,
            resource = SimpleLoadingState.Idle,
            loadMoreState = SimpleLoadingState.Idle,
        )
    else -> state
  }
}
}
