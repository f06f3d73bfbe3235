/*
 * Caches each help center state the store emits, maps it through HelpCenterMapper and publishes
 * the result as this LiveData's value.
 */
package app.chat.viewmodel

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import app.debug.HelpCenterState
import app.helpcenter2.HelpCenterMapper
import app.store3.Store

class ContextStateViewModel(
  private val context: Context,
  private val store: Store
) : MediatorLiveData<Any?>() {

  private var state: HelpCenterState? = null

  init {
    // Nothing is mapped in the constructor, so the value stays unset until store.state first
    // delivers a state.
    addSource(store.state) { newState -> onStateChanged(newState) }
  }

  private fun onStateChanged(stateLoginResult: HelpCenterState) {
    state = stateLoginResult
    refreshLiveData()
  }

  private fun refreshLiveData() {
    value = state?.let { HelpCenterMapper.buildViewState(context, store, it) }
  }
}
