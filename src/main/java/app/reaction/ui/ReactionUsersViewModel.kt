package app.reaction.ui

import androidx.lifecycle.MediatorLiveData

import app.userreaction.state.UserReactionListState
import app.userreaction.state.UserReactionListViewModel

import com.calvinor.android.features.social.userreaction.ui.toUiState

/**
 * Exposes only the users list part of the store state as LiveData.
 */
internal class ReactionUsersViewModel(
    private val store: UserReactionListViewModel
) : MediatorLiveData<ReactionsState.UsersState?>() {

    private var state: UserReactionListState? = null

    init {
        // The store's state is forwarded; this LiveData only emits while it has active observers.
        addSource(store.state, ::onStateChanged)
    }

    private fun onStateChanged(state: UserReactionListState) {
        this.state = state
        render()
    }

    private fun render() {
        // Before the first state arrives, null is emitted instead of a users state.
        val uiState = state?.let { toUiState(it) }
        q(uiState)
    }
}
