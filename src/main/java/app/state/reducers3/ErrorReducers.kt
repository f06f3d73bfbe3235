/*
 * Two reducers drive a one-shot navigation to a user: OpenUser stores an OpenUserNavigation
 * holding the user id, and OpenUserConsumed sets the navigation state back to Idle; any other
 * action returns the state unchanged.
 */
package app.state.reducers3

import app.userreaction.state.UserReactionAction
import app.userreaction.state.UserReactionListAction
import app.userreaction.state.UserReactionListState
import app.userreaction.state.UserReactionListState.NavigationState

object ErrorReducers {
val errorShownReducer: (UserReactionListState, UserReactionAction) -> UserReactionListState = { stata, action ->
  when (action) {
    is UserReactionListAction.OpenUser ->
        stata.copy(navigationState = NavigationState.OpenUserNavigation(action.userId))
    else -> stata
  }
}

val errorHiddenReducer: (UserReactionListState, UserReactionAction) -> UserReactionListState = { stata, action ->
  if (action is UserReactionListAction.OpenUserConsumed) {
    // Going back to Idle after the consumed action means the stored navigation is pending only
    // until its consumer reports it.
    stata.copy(navigationState = NavigationState.Idle)
  } else {
    stata
  }
}
}
