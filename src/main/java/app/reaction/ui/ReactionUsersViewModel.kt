/*
 * Publishes a UserReactionState for every store emission by saving the latest store state and
 * mapping it with toUiState.
 */
package app.reaction.ui

import androidx.lifecycle.MediatorLiveData

import app.userreaction.state.UserReactionListState
import app.userreaction.state.UserReactionListViewModel

import com.calvinor.android.features.social.userreaction.ui.UserReactionState
import com.calvinor.android.features.social.userreaction.ui.toUiState

/**
 * Exposes the navigation part of the store state (the user to open) as LiveData.
 */
internal class ReactionUsersViewModel(
    private val store: UserReactionListViewModel
) : MediatorLiveData<UserReactionState>() {

    /**
     * Holds the most recent store state; render reads this field, so onStateChanged must assign it
     * before calling render.
     */
    private var state: UserReactionListState? = null

    init {
        addSource(store.state, ::onStateChanged)
    }

    private fun onStateChanged(state: UserReactionListState) {
        this.state = state
        render()
    }

    private fun render() {
        val uiState = state?.toUiState()
        value = uiState
    }
}
