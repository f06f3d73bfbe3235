package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.magiclink.succeed.MagicLinkSucceedScreenState
import app.magiclink.succeed.MagicLinkSucceedStateMapper
import java.util.concurrent.Executor
import magiclink.store.MagicLinkEvent
import magiclink.store.MagicLinkStore
import navigation.NavigationStore

/**
 * The sent-link screen's view model (the component's navigationscreen.NavigationViewModel, built
 * with the flow's store as its NavigationStore): it keeps the screen's store and shows its state.
 */
class MagicLinkSucceedViewModel(
    executor: Executor,
    navigationStore: NavigationStore,
) : ViewModel() {
    val store = MagicLinkStore(navigationStore, viewModelScope, executor)

    val state: LiveData<MagicLinkSucceedScreenState> = store.state.map { MagicLinkSucceedStateMapper.createState(store) }

    fun handle(action: MagicLinkEvent) = store.dispatch(action)
}
