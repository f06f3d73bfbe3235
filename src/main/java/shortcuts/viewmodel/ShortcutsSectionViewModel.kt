/*
 * Exposes a HomepageDestination that is rebuilt from the homepage store state whenever that state
 * changes. The constructor publishes a value from the state available at creation, then subscribes
 * to the store. Because it sets value directly, it must be created on the main thread.
 */
package shortcuts.viewmodel

import androidx.lifecycle.MediatorLiveData
import app.homepage.HomepageIntent
import app.homepage.HomepageState
import app.store3.Store
import homepage.HomepageDestination

class ShortcutsSectionViewModel(
    private val store: Store<HomepageState, HomepageIntent>
): MediatorLiveData<HomepageDestination?>() {

    /**
     * Holds the last state seen; refreshUiState reads it to build the destination.
     */
    private var currentState: HomepageState? = null

    init {
        currentState = store.state.value
        refreshUiState()
        // MediatorLiveData forwards source changes only while this object has active observers.
        // Updates missed while inactive are replaced by the latest state once it becomes active
        // again.
        addSource(store.state) {
            onStateChanged(it)
        }
    }

    private fun onStateChanged(state: HomepageState) {
        currentState = state
        refreshUiState()
    }

    // Publishes null while no homepage state is known yet
    private fun refreshUiState() {
        value = currentState?.let {
            homepage.createDestination(
                store = store,
                homepageState = it
            )
        }
    }
}
