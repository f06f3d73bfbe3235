/*
 * Exposes user list state as LiveData built from the store and the owner's LiveData, and forwards
 * each intent to the store.
 */
package social.userlike.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.account2.OwnerUseCase
import userlist.UserListIntent
import userlist.UserListStore
import userlist.state.UserListStateLiveData

internal class UserLikeViewModel(
    private val store: UserListStore,
    ownerUseCase: OwnerUseCase,
) : ViewModel() {
    val state: LiveData<*> = UserListStateLiveData(store, ownerUseCase.ownerLiveData)

    fun dispatch(command: UserListIntent) {
        store.process(command)
    }
}
