/*
 * Connects the CybeRex store to the UI: commands go in through dispatch, and the rendered
 * ViewState comes out as LiveData.
 */
package cyberex.list

import app.account2.OwnerUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import usecase.GroupFeature
import app.media3.NameResolver
import app.learning6.CybeRexStore
import app.learning6.SearchAction
import app.ui3.LearningLinkViewModel
import app.learning.ui.ViewState
import java.util.concurrent.Executor

class CybeRexViewModel(
    executor: Executor,
    ownerUseCase: OwnerUseCase,
    learningUseCase: GroupFeature,
    learningWebLinkUrlBuilder: NameResolver,
) : ViewModel() {
    /**
     * This is declared before state because the initializer of state reads it, and it hands the
     * store viewModelScope, which is cancelled when this ViewModel is cleared.
     */
    private val processor = CybeRexStore(executor, viewModelScope, ownerUseCase, learningUseCase)

    val state: LiveData<ViewState?> =
        LearningLinkViewModel(processor, learningWebLinkUrlBuilder)

    fun dispatch(command: SearchAction) {
        processor.dispatch(command)
    }
}
