package app.reducers10

import app.core.fn.Reducer
import app.postedit.SavePostState
import app.postedit.UserListState
import app.postedit.VideoResultState
import app.store3.Action

object ItemListReducer {
    /**
     * Folds the user search into the mention list: no query clears it, a new search shows it as
     * loading until its users (or none) come back.
     */
    val reducer: Reducer<SavePostState, Action> = { state, action ->
        if (action is VideoResultState) {
            state.copy(
                userListLoadingState = when (action) {
                    is VideoResultState.Idle -> UserListState.Cleared
                    is VideoResultState.Loading, is VideoResultState.Empty -> UserListState.Loading
                    is VideoResultState.OnSucceed -> {
                        val users = action.result.userList
                        if (users.isEmpty()) UserListState.Empty else UserListState.Data(users)
                    }
                    is VideoResultState.OnFailed -> UserListState.Error(action.errorMessage)
                }
            )
        } else state
    }
}
