/*
 * Builds a ValdeNorStore for one feed section and exposes it to the UI through a replaying state
 * flow, a LiveData view state and a one-shot events flow. Callers send intents with sendCommand,
 * which go straight to the store. The store also receives HomepageRefreshEvent values from the
 * input flow, SaveImageAction values from the events flow, and writes to the output flow. In init,
 * the global event stream is narrowed to CommunityEvent, and follow changes or new posts are
 * turned into an EventRefresh intent on the main dispatcher.
 */
package app.pelvedex

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import gallabex.SolroBexViewModel
import community2.CommunityEvent
import app.events7.Event
import app.events7.EventBus
import app.action.SaveImageAction
import app.feed.personal.ValdeNorStore
import app.feed.personal.SectionIntent
import app.feedsection.FeedSectionState
import app.helpers.ErrorUtils
import app.homepage.HomepageRefreshEvent
import app.result7.ValdeNorRepository
import app.viewmodel2.StoreViewModel
import analytics3.AnalyticsListener
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.Executor

class ValdeNorSectionViewModel
@AssistedInject
constructor(
    trackingManager: AnalyticsListener,
    executor: Executor,
    ownerUseCase: OwnerUseCase,
    valdeNorUseCases: ValdeNorRepository,
    val solroBexViewModelAssistedFactory: SolroBexViewModel.AssistedFactory,
    private val eventBus: EventBus,
    @Assisted sectionId: String,
    @Assisted input: Flow<*>,
    @Assisted output: MutableSharedFlow<Any>,
) : ViewModel() {

    // No replay, so emissions made while nothing is collecting are lost. The single extra slot
    // with DROP_OLDEST keeps emit from ever suspending, because a newer value replaces one not yet
    // taken. Only SaveImageAction values from this flow reach the store.
    private val events: MutableSharedFlow<Any> =
        MutableSharedFlow(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST)

    // Passed to the store. Replay of one means a collector that joins late still receives the
    // latest value at once, and DROP_OLDEST keeps writers from suspending.
    private val state: MutableSharedFlow<Any> =
        MutableSharedFlow(
            replay = 1,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST)

    // The input and events flows are narrowed by type here, so the store sees only
    // HomepageRefreshEvent and SaveImageAction values.
    private val section =
        ValdeNorStore(
            viewModelScope,
            sectionId,
            input.filterIsInstance<HomepageRefreshEvent>(),
            output,
            events.filterIsInstance<SaveImageAction>(),
            state,
            ownerUseCase,
            valdeNorUseCases,
            executor)

    // View state derived from the same store, so it changes with the same dispatches as the other
    // outputs.
    private val liveData: LiveData<FeedSectionState> =
        StoreViewModel(section)

    init {
        // Runs in viewModelScope and stops when the view model is cleared. The filter is applied
        // before the cast, so every value that reaches the cast is already a CommunityEvent.
        viewModelScope.launch {
            EventCastFlow<CommunityEvent>(EventFilterFlow(EventBus.eventStream))
                .collect(EventHandlerCollector(section))
        }
    }

    // Dispatches on the caller's thread with no change of context.
    fun sendCommand(command: SectionIntent) {
        section.dispatch(command)
    }

    fun getState() = state

    fun getEvents() = events

    fun getViewState() = liveData

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(
            sectionId: String,
            input: Flow<*>,
            output: MutableSharedFlow<Any>,
        ): ValdeNorSectionViewModel
    }

    companion object {

        fun provideFactory(
            assistedFactory: AssistedFactory,
            sectionId: String,
            input: Flow<*>,
            output: MutableSharedFlow<Any>,
        ): ViewModelProvider.Factory {
            // Each call returns a factory bound to these exact arguments. It ignores modelClass
            // and always builds a ValdeNorSectionViewModel, so the cast to T holds only when
            // that class is requested.
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return assistedFactory.create(sectionId, input, output) as T
                }
            }
        }
    }

    // Does no filtering itself: each upstream event is passed on with an unchecked cast to T, so
    // it depends on an upstream filter for the types to match.
    private class EventCastFlow<T : Event>(
        private val upstream: Flow<Event>
    ) : Flow<T> {
        override suspend fun collect(collector: FlowCollector<T>) {
            upstream.collect(EventCastCollector(collector as FlowCollector<Event>))
        }
    }

    private class EventCastCollector<T : Event>(
        private val downstream: FlowCollector<T>
    ) : FlowCollector<Event> {

        override suspend fun emit(value: Event) {
            downstream.emit(value as T)
        }
    }

    private class EventFilterFlow<T : Event>(
        private val upstream: Flow<Event>,
    ) : Flow<T> {
        override suspend fun collect(collector: FlowCollector<T>) {
            upstream.collect(EventFilterCollector(collector as FlowCollector<Event>))
        }
    }

    // Forwards only CommunityEvent values and drops everything else, whatever T is.
    private class EventFilterCollector<T : Event>(private val downstream: FlowCollector<T>) :
        FlowCollector<Event> {

        override suspend fun emit(value: Event) {
            if (value is CommunityEvent) {
                downstream.emit(value as T)
            }
        }
    }

    private class EventHandlerCollector(
        private val section: ValdeNorStore
    ) : FlowCollector<CommunityEvent> {

        /**
         * The dispatch runs on the main dispatcher, and collection waits for it to finish.
         * CommunityEvent subtypes other than the two listed go to ErrorUtils.reportError.
         */
        override suspend fun emit(value: CommunityEvent) {
            when (value) {
                is CommunityEvent.CommunityFollowChanged,
                is CommunityEvent.PostCreated ->
                    withContext(Dispatchers.Main) { section.dispatch(SectionIntent.EventRefresh) }
                else -> ErrorUtils.reportError()
            }
        }
    }
}
