/*
 * Mirrors the shared store's state as a nullable ReactionsState by caching each store emission and
 * mapping it through createState, passing the store so tab and user callbacks dispatch back to it.
 */
package app.reaction.ui

import androidx.lifecycle.MediatorLiveData

import app.userreaction.state.UserReactionListState
import app.userreaction.state.UserReactionListViewModel

internal class ReactionTabsViewModel(
    private val store: UserReactionListViewModel
) : MediatorLiveData<ReactionsState?>() {

    private var state: UserReactionListState? = null

    init {
        addSource(store.state, ::onStateChanged)
    }

    private fun onStateChanged(state: UserReactionListState) {
        this.state = state
        render()
    }

    private fun render() {
        val uiState = state?.createState(store)
        value = uiState
    }
}
