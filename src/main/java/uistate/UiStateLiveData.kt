package uistate

import androidx.lifecycle.MediatorLiveData
import app.events.SpaceDetailsState
import app.space.state.SpaceScreenState
import app.space.state.createViewState
import app.store3.Action
import app.store3.Store

/**
 * LiveData of the space screen's view state, rebuilt from the [store] state on every change.
 */
internal class UiStateLiveData(
    private val store: Store<SpaceDetailsState, Action>,
) : MediatorLiveData<SpaceScreenState?>() {

    init {
        addSource(store.state) { state -> value = createViewState(store, state) }
    }
}
