package cyberex.list

import account.OwnerUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.c0_2
import androidx.lifecycle.viewModelScope
import learning.GroupFeature
import app.media3.NameResolver
import app.learning6.CybeRexStore
import app.learning6.SearchAction
import app.ui3.LearningLinkViewModel
import java.util.concurrent.Executor

class CybeRexViewModel(
    executor: Executor,
    ownerUseCase: OwnerUseCase,
    learningUseCase: GroupFeature,
    learningWebLinkUrlBuilder: NameResolver,
) : ViewModel() {
    /**
     * The store runs in viewModelScope, which is cancelled when this ViewModel is cleared.
     */
    private val processor = CybeRexStore(executor, viewModelScope, ownerUseCase, learningUseCase)

    val state: c0_2<*> =
        LearningLinkViewModel(processor, learningWebLinkUrlBuilder)

    /**
     * Commands go straight to the store; this class adds no handling of its own.
     */
    fun dispatch(command: SearchAction) {
        processor.process(command)
    }
}
