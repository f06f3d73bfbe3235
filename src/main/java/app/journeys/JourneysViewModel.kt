package app.journeys

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import analytics3.AnalyticsListener
import app.datetime.DateTimeFormatter
import app.enrollment.details.EnrollmentDetailsStore
import app.enrollment.details.EnrollmentViewAction
import app.journeys.data.JourneysRepository
import app.media3.PathBuilder
import app.store3.Action2
import app.ui.state2.ScreenState
import app.ui.state2.ScreenStateLiveData
import app.ui.state2.ScreenUpdate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.Executor

/**
 * Exposes screen state built from the owner LiveData and the enrollment store. The store runs in
 * viewModelScope, so its coroutines are cancelled when this view model is cleared.
 */
class JourneysViewModel(
    journeysUseCases: JourneysRepository,
    journeyWebLinkUrlBuilder: PathBuilder,
    private val ownerUseCase: OwnerUseCase,
    trackingManager: AnalyticsListener,
    dateTimeFormatter: DateTimeFormatter,
    executor: Executor
) : ViewModel() {

    /**
     * Handles the commands and events dispatched from the view.
     */
    private val viewModelActions = EnrollmentDetailsStore(
        ownerUseCase,
        journeysUseCases,
        journeyWebLinkUrlBuilder,
        viewModelScope,
        trackingManager,
        executor
    )

    /**
     * A [LiveData] object that permits to monitor the view model state that could cause UI updates.
     */
    val liveState: LiveData<ScreenUpdate> = ScreenStateLiveData(
        ownerUseCase.getOwnerLiveData(),
        viewModelActions,
        dateTimeFormatter
    )

    /**
     * A [Flow] of flags telling whether more resources can be loaded.
     */
    val stateFlow: Flow<Boolean> = DerivedStateFlow(liveState.asFlow())

    /**
     * Dispatches a UI command.
     *
     * @param command [EnrollmentViewAction] instance to be dispatched.
     */
    fun dispatchCommand(command: EnrollmentViewAction) {
        // Commands go straight to the store; this view model keeps no state of its own.
        viewModelActions.handleCommand(command)
    }

    /**
     * Dispatches a UI event.
     *
     * @param command [Action2] instance to be dispatched.
     */
    fun dispatchEvent(command: Action2) {
        // Events go to the store's event handler, separate from the command path.
        viewModelActions.handleEvent(command)
    }

    /**
     * The implementation here received a [Flow] of [ScreenUpdate] and maps it to another [Flow] of
     * Booleans.
     *
     * @property flow [Flow] of [ScreenUpdate] that will be collected internally.
     */
    class DerivedStateFlow(private val flow: Flow<ScreenUpdate?>) :
        Flow<Boolean> {

        /**
         * Collects the input [flow] passing a [FlowCollector] prepared to deliver the output values.
         *
         * @see [DerivedStateCollector]
         */
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            // Cold flow: every collect subscribes to the source again. With LiveData.asFlow, each
            // collection registers its own observer.
            flow.collect(DerivedStateCollector(collector))
        }

        /**
         * Mapper that intercepts the original values and converts them to another values that are
         * emitted to the original collector.
         *
         * @property collector [FlowCollector] prepared to receive the output values.
         */
        class DerivedStateCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<ScreenUpdate?> {
            /**
             * Method called when this collector intercepts a value from the original flow.
             *
             * @param value [ScreenUpdate] instance collected from the original flow.
             */
            override suspend fun emit(value: ScreenUpdate?) {
                // Only a Data update that carries a DataState can yield true. Null, other update
                // types and other states all map to false.
                val newValue = when (value) {
                    is ScreenUpdate.Data -> {
                        // The smart cast is bound to a local, so the branch sees the same state
                        // value it checks.
                        when (val state = value.state) {
                            is ScreenState.DataState -> state.canLoadMoreResources
                            else -> false
                        }
                    }

                    else -> false
                }

                // One Boolean is emitted for every upstream value. Repeated equal flags are not
                // filtered out.
                collector.emit(newValue)
            }
        }
    }
}
