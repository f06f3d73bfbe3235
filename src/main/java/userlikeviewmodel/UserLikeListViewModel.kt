package userlikeviewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import app.account2.OwnerUseCase
import app.auth.Owner
import app.feature3.SocialSharingRepository
import java.util.concurrent.Executor
import userlist.UserListIntent
import userlist.UserListLoadingState
import userlist.UserListStore
import userliststate.UserListState

/**
 * The likers' sheet's view model: the intents go to the listed [UserListStore], which loads the
 * pages of likers, and its state is shown with the signed-in owner. While the first page loads, or
 * before an owner is known, no state is shown.
 */
class UserLikeListViewModel(
    userUseCase: SocialSharingRepository,
    ownerUseCase: OwnerUseCase,
    executor: Executor,
) : ViewModel() {

    private val store = UserListStore(userUseCase, executor)

    val state: LiveData<UserListState> = MediatorLiveData<UserListState>().apply {
        fun update() {
            val owner = ownerUseCase.ownerLiveData.value ?: return
            store.state.value?.let { toUiState(it, owner) }?.let { value = it }
        }
        addSource(store.state) { update() }
        addSource(ownerUseCase.ownerLiveData) { update() }
    }

    fun handle(intent: UserListIntent) = store.dispatch(intent)

    private fun toUiState(state: userlist.UserListState, owner: Owner): UserListState? =
        when (val loadingState = state.userListLoadingState) {
            UserListLoadingState.Idle -> UserListState.Idle
            UserListLoadingState.Loading -> null
            is UserListLoadingState.Error -> UserListState.Error(loadingState.error)
            is UserListLoadingState.Data -> if (loadingState.userList.isEmpty()) {
                UserListState.Empty
            } else {
                UserListState.Success(loadingState.userList, state.loadMoreState, state.selectedUser, owner)
            }
        }
}
