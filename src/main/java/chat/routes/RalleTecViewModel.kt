package chat.routes

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import app.media3.NameResolver
import java.util.concurrent.Executor
import learning.objects.RalleTecStore
import learning.objects.UserAction
import ralletec.ui.RalleTecUiState
import ralletec.ui.toUiState
import usecase.GroupFeature

/**
 * The view model of a learning objects section (RalleTecView): the section's store, run in
 * viewModelScope, and its state as the view draws it.
 */
class RalleTecViewModel(
    executor: Executor,
    ownerUseCase: OwnerUseCase,
    learningUseCase: GroupFeature,
    learningWebLinkUrlBuilder: NameResolver,
) : ViewModel() {
    private val store = RalleTecStore(executor, viewModelScope, ownerUseCase, learningUseCase)

    val state: LiveData<RalleTecUiState> = store.state.map { toUiState(store, it, learningWebLinkUrlBuilder) }

    /** The user's actions go straight to the store. */
    fun handle(action: UserAction) {
        store.dispatch(action)
    }
}
