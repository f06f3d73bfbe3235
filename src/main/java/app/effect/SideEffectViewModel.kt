package app.effect

import androidx.lifecycle.MediatorLiveData
import app.navigation.WebpagesState
import app.store3.Store

class SideEffectViewModel(store: Store) : MediatorLiveData<Any?>() {
  private val store: Store
  private var latestState: WebpagesState? = null

  /**
   * A null state is kept too, so the next update clears the effect.
   */
  private fun onStateChanged(newState: WebpagesState?) {
    latestState = newState
    updateEffect()
  }

  /**
   * With no state, q(null) emits null instead of leaving a stale effect.
   */
  private fun updateEffect() {
    latestState?.let { newState ->
      val newEffect = WebViewStateMapper.toScreenModel(store, newState)
      q(newEffect)
    } ?: q(null)
  }

  init {
    this.store = store
    // The cast is unchecked; a state of another type throws ClassCastException.
    addSource(store.getState()) { newState -> onStateChanged(newState as WebpagesState?) }
  }
}
