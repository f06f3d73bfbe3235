/*
 * Reducer that maps comment delete states onto userListLoadingState, which holds the user list
 * returned by a successful result.
 */
package reducer

import app.store3.Action
import app.comments2.CommentDeleteState
import app.comments2.SaveCommentState
import app.core.fn.Reducer
import app.postedit.UserListState

val StatusReducer: Reducer<SaveCommentState, Action> = Reducer { state, action ->
    reduce(state, action)
}

private fun reduce(state: SaveCommentState, action: Action): SaveCommentState {
    return when (action) {
        // Deleting and Deleted both show Loading, and Idle clears the list.
        CommentDeleteState.Deleting -> state.copy(userListLoadingState = UserListState.Loading)
        CommentDeleteState.Deleted -> state.copy(userListLoadingState = UserListState.Loading)
        CommentDeleteState.Idle -> state.copy(userListLoadingState = UserListState.Cleared)
        is CommentDeleteState.DeleteSucceeded -> {
            val userList = action.result.userList
            // An empty list becomes Empty rather than Data with no items, so readers of the state
            // see Empty in place of Data(emptyList).
            if (userList.isEmpty()) {
                state.copy(userListLoadingState = UserListState.Empty)
            } else {
                state.copy(userListLoadingState = UserListState.Data(userList))
            }
        }

        is CommentDeleteState.DeleteFailed -> {
            // The error message is carried into the Error state unchanged.
            state.copy(userListLoadingState = UserListState.Error(action.errorMessage))
        }

        else -> state
    }
}
