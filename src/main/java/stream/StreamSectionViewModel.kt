/*
 * Owns one SectionStore for a homepage stream section. It is built from the injected services and
 * the section's own ids and flows, and runs in viewModelScope. Events reach the store through
 * update. Each store state goes through buildSectionState into state for the section to draw.
 * Instances come from provideFactory, which hands the per-section arguments to the Dagger assisted
 * factory.
 */
package stream

import analytics3.AnalyticsListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import app.contentstream.ContentStreamRepository
import app.feed.model.SectionEvent
import app.feed.model.SectionStore
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import feed.section.SectionState
import feed.section.buildSectionState
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * View model of the homepage's stream section ([kv.StreamSection]): runs the section's store and
 * maps its state to what the section draws.
 */
class StreamSectionViewModel @AssistedInject constructor(
    trackingManager: AnalyticsListener,
    executor: Executor,
    ownerUseCase: OwnerUseCase,
    streamUseCases: ContentStreamRepository,
    @Assisted("sectionId") sectionId: String,
    @Assisted("streamId") streamId: String,
    @Assisted input: Flow<*>,
    @Assisted output: MutableSharedFlow<Any>,
) : ViewModel() {

    /**
     * Running in viewModelScope ties the store's coroutines to this view model, so they stop when
     * it is cleared.
     */
    private val store = SectionStore(
        sectionId = sectionId,
        streamId = streamId,
        input = input,
        output = output,
        scope = viewModelScope,
        ownerUseCase = ownerUseCase,
        streamUseCases = streamUseCases,
        trackingManager = trackingManager,
        executor = executor,
    )

    /**
     * Runs only while state is observed. It passes the store as well as the new state to
     * buildSectionState.
     */
    val state: LiveData<SectionState> = store.state.map { buildSectionState(store, it) }

    /**
     * Hands the event straight to the store. Its answer shows up as a new value of state.
     */
    internal fun update(event: SectionEvent) = store.dispatch(event)

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(
            @Assisted("sectionId") sectionId: String,
            @Assisted("streamId") streamId: String,
            input: Flow<*>,
            output: MutableSharedFlow<Any>,
        ): StreamSectionViewModel
    }

    companion object {
        /**
         * The factory returns a StreamSectionViewModel whatever class is asked for, as the other
         * homepage sections' factories do.
         */
        fun provideFactory(
            assistedFactory: AssistedFactory,
            sectionId: String,
            streamId: String,
            input: Flow<*>,
            output: MutableSharedFlow<Any>,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // The cast is unchecked, so asking for any other class gives this instance and fails
            // only where the caller uses it as that class. ViewModelProvider calls create only
            // when it holds no instance for the key.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                assistedFactory.create(sectionId, streamId, input, output) as T
        }
    }
}
