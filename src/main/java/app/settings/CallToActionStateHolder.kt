package app.settings

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.calltoaction.section.CallToActionCommand
import app.calltoaction.section.CallToActionSectionState
import app.navigation4.UiState
import app.navigation4.createUiState
import app.store3.Store

/**
 * Class used to glue our [CallToActionSectionState] with the [UiState].
 * This class has an ability to provide [UiState] according to a [CallToActionSectionState].
 */
internal class CallToActionStateHolder(
    /**
     * The store to get the state from.
     */
    private val store: Store<CallToActionSectionState, CallToActionCommand>,
) : MediatorLiveData<UiState?>() {

    /**
     * The latest state received from the store.
     */
    private var currentState: CallToActionSectionState? = store.state.value as CallToActionSectionState?
        set(value) {
            field = value
            // Every assignment republishes, even when the new state equals the old one.
            publishState()
        }

    init {
        // currentState is initialised above this block, so the store's value at construction is
        // published before the source is attached. A null value publishes null.
        publishState()
        addSource(
            store.state,
            StoreObserverAdapter(::applyState),
        )
    }

    /**
     * Publishes the UI state.
     */
    private fun publishState() {
        // A null current state sets the value to null. It does not keep the previous UI state.
        currentState
            ?.let { createUiState(store, it) }
            .let(::setValue)
    }

    /**
     * Apply the given [state] and make it the source for the UI state.
     *
     * @param state the given new state to apply.
     */
    private fun applyState(state: CallToActionSectionState) = this.let {
        currentState = state
    }

    /**
     * Adapter to convert the observer to the proper type.
     */
    private class StoreObserverAdapter<State>(private val function: (State) -> Unit) : Observer<Any> {
        @Suppress("UNCHECKED_CAST")
        override fun onChanged(value: Any) {
            // The cast is unchecked here. A value of another type only fails when applyState
            // receives it.
            function(value as State)
        }
    }
}
