package uistate

import androidx.lifecycle.MediatorLiveData
import app.learning.search.RalleTecListStore
import app.media3.NameResolver
import learning.overview.state.ViewState
import learning.overview.state.toViewState

/**
 * LiveData of the learnings list's view state, rebuilt from the [store] state on every change.
 */
class UiStateProvider(
    private val store: RalleTecListStore,
    private val learningWebLinkUrlBuilder: NameResolver,
) : MediatorLiveData<ViewState>() {

    init {
        addSource(store.state) { state -> value = toViewState(store, state, learningWebLinkUrlBuilder) }
    }
}
