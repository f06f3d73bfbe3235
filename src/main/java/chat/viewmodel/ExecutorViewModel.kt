package chat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bridge.CoroutineBridge
import handler.StateHandler
import java.util.concurrent.Executor

/**
 * A [ViewModel] that runs its work through the given [Executor].
 *
 * @param executor The [Executor] used to handle asynchronous or background tasks.
 * */
public class ExecutorViewModel(
    executor: Executor,
) : ViewModel() {
    /**
     * Connects the [viewModelScope] with the given executor.
     */
    public val coroutineBridge: CoroutineBridge = CoroutineBridge(viewModelScope, executor)

    /**
     * The [StateHandler] built on [coroutineBridge], exposed as [LiveData].
     * */
    public val handler: LiveData<*> = StateHandler(coroutineBridge)
}
