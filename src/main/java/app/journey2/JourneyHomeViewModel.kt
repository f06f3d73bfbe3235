/*
 * Owns the home screen's processor and the two shared flows it emits into; the view passes those
 * flows to the list view models. dispatch forwards commands to the processor, and liveState
 * exposes the processor's output as LiveData.
 */
package app.journey2

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import journey.screen2.ScreenState
import java.util.concurrent.Executor
import journey.livedata.ProcessorLiveData
import journey.home.JourneyHomeCommand
import journey.home.JourneyHomeProcessor

class JourneyHomeViewModel(
    private val ownerUseCase: OwnerUseCase,
    executor: Executor,
) : ViewModel() {
    /**
     * With a one-slot extra buffer and DROP_OLDEST, emitting never suspends; a slow collector
     * loses older values, and emissions with no subscriber are not kept.
     */
    val stateFlow: MutableSharedFlow<enrollment2.ScreenStateEvent> = MutableSharedFlow(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val eventFlow: MutableSharedFlow<app.enrollment.list.ScreenStateEvent> = MutableSharedFlow(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Runs in viewModelScope, so its coroutines are cancelled when the view model is cleared.
     */
    private val processor = JourneyHomeProcessor(
        ownerUseCase = ownerUseCase,
        scope = viewModelScope,
        stateFlow = stateFlow,
        eventFlow = eventFlow,
        executor = executor,
    )

    val liveState: LiveData<ScreenState> = ProcessorLiveData(processor)

    fun dispatch(command: JourneyHomeCommand) {
        processor.process(command)
    }
}
