package userliststate

import app.auth.Owner
import app.customer.User
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage

/**
 * What the likers' sheet (UserLikeListBottomSheetFragment) shows: nothing yet, an error, no likers,
 * or the likers with the state of the next page, the liker picked, and the owner whose
 * organization the picked profile opens in.
 */
sealed class UserListState {
    object Idle : UserListState()
    data class Error(val error: ErrorMessage) : UserListState()
    object Empty : UserListState()
    data class Success(
        val items: List<User>,
        val loadMoreState: SimpleLoadingState,
        val selectedUser: User?,
        val owner: Owner,
    ) : UserListState()
}
