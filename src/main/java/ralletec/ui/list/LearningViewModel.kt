/*
 * Android ViewModel that passes search actions to a list store and exposes the resulting view
 * state. The state is offered both as LiveData and as a Boolean flow that tells whether more items
 * can be loaded.
 */
package ralletec.ui.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import app.learning.search.RalleTecListStore
import app.learning.search.SearchAction
import app.media3.NameResolver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import uistate.UiStateProvider
import usecase.GroupFeature
import learning.overview.state.ViewState
import java.util.concurrent.Executor

class LearningViewModel(
    executor: Executor,
    ownerUseCase: OwnerUseCase,
    learningUseCase: GroupFeature,
    learningWebLinkUrlBuilder: NameResolver
) : ViewModel() {

    /**
     * The store receives viewModelScope, which Android cancels when this ViewModel is cleared.
     */
    private val commandProcessor = RalleTecListStore(
        executor = executor,
        scope = viewModelScope,
        ownerUseCase = ownerUseCase,
        learningUseCase = learningUseCase
    )

    val liveState: LiveData<ViewState> = UiStateProvider(
        commandProcessor,
        learningWebLinkUrlBuilder
    )

    /**
     * Emits true only while the state is ViewState.Data with canLoadMore set; every other
     * ViewState maps to false.
     */
    val stateFlow: Flow<Boolean> = liveState
        .asFlow() // Converts LiveData<ViewState> to Flow<ViewState>
        .map { viewState -> (viewState as? ViewState.Data)?.canLoadMore ?: false }

    /**
     * Forwards the action unchanged to the store; any resulting state reaches observers through
     * liveState.
     */
    internal fun dispatch(command: SearchAction) {
        commandProcessor.dispatch(command)
    }
}
