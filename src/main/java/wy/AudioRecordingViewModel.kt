/*
 * ViewModel that builds a CommandProcessor on the ViewModel's coroutine scope, exposes its output
 * as LiveData, and forwards each dispatched DashboardAction straight to it.
 */
package wy

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import jh0.GroupFeature
import java.util.concurrent.Executor
import audioviewmodel.CommandProcessorLiveData
import app.event3.CommandProcessor
import app.event3.DashboardAction

class AudioRecordingViewModel(
    executor: Executor,
    ownerUseCase: OwnerUseCase,
    learningUseCase: GroupFeature
) : ViewModel() {

    private val commandProcessor: CommandProcessor = CommandProcessor(
        executor,
        viewModelScope,
        ownerUseCase,
        learningUseCase
    )

    /**
     * Declared after commandProcessor, which must already be initialised when this wrapper
     * receives it.
     */
    val state: LiveData<*> = CommandProcessorLiveData(
        commandProcessor
    )

    fun dispatch(command: DashboardAction) {
        commandProcessor.dispatch(command)
    }

}
