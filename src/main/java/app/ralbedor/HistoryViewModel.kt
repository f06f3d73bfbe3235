/*
 * Wraps a HistoryStore in a view model and exposes its state in two forms: StateViewModel turns
 * the store's state into LiveData using the date-time formatter, and stateFlow reduces that same
 * LiveData to one Boolean saying whether more history can be loaded. The store is given
 * viewModelScope, so work it launches there is tied to this view model's lifetime. Input reaches
 * the store by two separate paths: dispatchAction for Event values and dispatchCommand for Action2
 * values.
 */
package app.ralbedor

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import app.calltoaction.state.CallToActionState
import app.calltoaction.state.ScreenState
import app.datetime.DateTimeFormatter
import app.messaging.HistoryLoader
import app.store3.Action2
import app.history.Event
import app.history.HistoryStore
import app.ui.state3.StateViewModel
import analytics3.AnalyticsListener
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.Executor

internal class HistoryViewModel(
    ownerUseCase: OwnerUseCase,
    historyUseCase: HistoryLoader,
    trackingManager: AnalyticsListener,
    dateTimeFormatter: DateTimeFormatter,
    executor: Executor,
) : ViewModel() {

    private val processor = HistoryStore(
        ownerUseCase = ownerUseCase,
        historyUseCase = historyUseCase,
        coroutineScope = viewModelScope,
        trackingManager = trackingManager,
        executor = executor,
    )

    val state: LiveData<ScreenState?> = StateViewModel(
        store = processor,
        dateTimeFormatter = dateTimeFormatter,
    )

    /**
     * Emits once for every value of state, so a screen can watch only the load-more flag without
     * inspecting the full screen state.
     */
    val stateFlow: Flow<Boolean> = MappedStateFlow(state.asFlow())

    /**
     * This Flow mapper provides the screen state as a Flow to know if there is new data to load
     */
    private class MappedStateFlow(private val upstream: Flow<ScreenState?>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(
                MappedStateCollector(collector),
            )
        }

        private class MappedStateCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<ScreenState?> {
            override suspend fun emit(value: ScreenState?) {
                // Anything other than a History state whose screenState is Data becomes false,
                // null included; for example, History wrapping Data with canLoadMore = true emits
                // true, and History wrapping any other state emits false.
                collector.emit(((value as? ScreenState.History)?.screenState as? CallToActionState.Data)?.canLoadMore ?: false)
            }
        }
    }

    fun dispatchAction(command: Event) {
        processor.dispatch(command)
    }

    fun dispatchCommand(command: Action2) {
        processor.dispatchShared(command)
    }
}
