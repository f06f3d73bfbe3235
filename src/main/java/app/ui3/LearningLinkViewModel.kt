package app.ui3

import androidx.lifecycle.MediatorLiveData
import app.learning.ui.ViewState
import app.learning.ui.createViewState
import app.learning6.CybeRexListState
import app.media3.NameResolver
import app.store3.Store
import learning.catalog.CatalogEvent

/**
 * LiveData of the view state built from the [store] state
 *
 * The view state is rebuilt on every state change
 */
class LearningLinkViewModel(
    private val store: Store<CybeRexListState, CatalogEvent>,
    private val learningWebLinkUrlBuilder: NameResolver,
) : MediatorLiveData<ViewState?>() {

    private var state: CybeRexListState? = null

    init {
        // Seeds the value from the current store state before observing, so the view state is
        // built once at construction.
        state = store.state.value
        updateLinkUrl()

        // rebuild on every new store state
        addSource(store.state) {
            onStateUpdated(it)
        }
    }

    private fun onStateUpdated(newState: CybeRexListState) {
        state = newState
        updateLinkUrl()
    }

    private fun updateLinkUrl() {
        val liveState = state
        // A null state yields a null value without calling createViewState.
        value =
            if (liveState != null) createViewState(store, liveState, learningWebLinkUrlBuilder) else null
    }
}
