package app.feed2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Holds one FormStateBase state: each dispatched action maps the current state to the next (a
 * state refuses what it doesn't handle), and stateLiveData() publishes it.
 */
open class StateStore<S : FormStateBase>(initialState: S) {
    private val state = MutableLiveData(initialState)

    fun dispatch(action: FormActionBase) {
        @Suppress("UNCHECKED_CAST")
        state.value = state.value!!.next(action) as S
    }

    fun stateLiveData(): LiveData<S> = state
}
