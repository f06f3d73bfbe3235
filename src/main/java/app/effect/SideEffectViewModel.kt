/*
 * Caches each state from the store's LiveData and republishes it as a ScreenModel through
 * toScreenModel.
 */
package app.effect

import androidx.lifecycle.MediatorLiveData
import app.navigation.Action
import app.navigation.WebpagesState
import app.store3.Store

class SideEffectViewModel(store: Store<WebpagesState, Action>) : MediatorLiveData<ScreenModel?>() {
  private val store: Store<WebpagesState, Action>
  private var latestState: WebpagesState? = null

  private fun onStateChanged(newState: WebpagesState?) {
    latestState = newState
    updateEffect()
  }

  /**
   * With no state, null is emitted instead of leaving a stale effect.
   */
  private fun updateEffect() {
    latestState?.let { newState ->
      val newEffect = toScreenModel(store, newState)
      value = newEffect
    } ?: run { value = null }
  }

  init {
    this.store = store
    // store is assigned first because this source callback reaches it through onStateChanged and
    // updateEffect.
    addSource(store.state) { newState -> onStateChanged(newState) }
  }
}
