/*
 * Exposes the store's WebpagesState as WebpagesResult values: each state emission is cached,
 * mapped through WebpagesStateMapper, and set as this LiveData's value.
 */
package app.webpages2

import androidx.lifecycle.MediatorLiveData
import app.store3.Store
import app.webpages3.WebpagesAction
import app.webpages3.WebpagesState

class WebpagesViewModel(private val store: Store<WebpagesState, WebpagesAction>) : MediatorLiveData<WebpagesResult>() {

    private var currentState: WebpagesState? = null

    init {
        addSource(store.state, FunctionObserver(::onStateChanged))
    }

    private fun onStateChanged(state: WebpagesState) {
        currentState = state
        updateScreen()
    }

    private fun updateScreen() {
        val state = currentState
        // Emits null while no state has been cached.
        value = if (state != null) WebpagesStateMapper.mapState(store, state) else null
    }
}
