package livedata

import androidx.lifecycle.MediatorLiveData
import app.journey.home.HomeIntent
import app.journey.home.JourneyHomeState
import app.store3.Store
import directory.ui.DirectoryUiState
import directory.ui.buildDirectoryUiState

/**
 * The shortcut management's screen state, rebuilt from the [store] state on every change.
 */
class ManageShortcutsStateLiveData(
    private val store: Store<JourneyHomeState, HomeIntent>,
) : MediatorLiveData<DirectoryUiState>() {

    init {
        addSource(store.state) { state -> value = buildDirectoryUiState(store, state) }
    }
}
