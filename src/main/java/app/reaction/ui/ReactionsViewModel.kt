/*
 * Owns one UserReactionListViewModel store tied to viewModelScope and exposes two LiveData views
 * over it, one for tabs and users and one for the user to open; UI actions return to the store
 * through dispatch.
 */
package app.reaction.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.account2.OwnerUseCase
import app.reactions.domain.LinkFeature
import app.userreaction.state.UserReactionListAction
import app.userreaction.state.UserReactionListViewModel

import java.util.concurrent.Executor

internal class ReactionsViewModel(
    executor: Executor,
    ownerUseCase: OwnerUseCase,
    getUsersForReaction: LinkFeature
) : ViewModel() {

    /**
     * Declared before the two LiveData fields because property initializers run in order and both
     * of them read it.
     */
    private val store = UserReactionListViewModel(
        scope = viewModelScope,
        executor = executor,
        ownerUseCase = ownerUseCase,
        getUsersForReaction = getUsersForReaction
    )

    val tabsViewModel = ReactionTabsViewModel(store)

    val usersViewModel = ReactionUsersViewModel(store)

    fun dispatch(command: UserReactionListAction) {
        store.dispatch(command)
    }
}
