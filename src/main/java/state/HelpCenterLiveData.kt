package state

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import app.debug.DebugInfoAction
import app.debug.HelpCenterState
import app.helpcenter2.ViewState
import app.helpcenter2.buildViewState
import app.store3.Store

/**
 * The help centre's view state: each state of the store mapped by buildViewState.
 */
internal class HelpCenterLiveData(
    context: Context,
    private val store: Store<HelpCenterState, DebugInfoAction>,
) : MediatorLiveData<ViewState>() {

    private val context = context.applicationContext

    init {
        addSource(store.state) { state -> value = buildViewState(context, store, state) }
    }
}
