package com.calvinor.android.features.stream.screen.contentlist

import analytics3.AnalyticsListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.contentstream.ContentStreamRepository
import app.spotlight.StreamId
import app.stream.state.StreamIntent
import app.stream.state.StreamStore
import app.streamlist.NavigationEvent
import app.streamlist.buildNavigationEvent
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * View model of the stream content list: runs the stream's store in its scope and maps its state to
 * the screen's navigation events. The block feed that shows the stream's contents reads
 * [solroBexFlow] (what the store loads) and writes [solroBexState] (its requests for more or for a
 * reload).
 */
internal class StreamContentListViewModel @AssistedInject constructor(
    trackingManager: AnalyticsListener,
    executor: Executor,
    contentStreamUseCases: ContentStreamRepository,
    @Assisted streamId: String,
) : ViewModel() {

    val solroBexFlow = MutableSharedFlow<Any>(replay = 1)
    val solroBexState = MutableSharedFlow<Any>()

    private val store = StreamStore(
        scope = viewModelScope,
        streamId = StreamId(streamId),
        solroBexOutput = solroBexState,
        solroBexInput = solroBexFlow,
        contentStreamUseCases = contentStreamUseCases,
        trackingManager = trackingManager,
        executor = executor,
    )

    val navigationEvents: LiveData<NavigationEvent> = store.state.map { buildNavigationEvent(store, it) }

    fun dispatch(intent: StreamIntent) = store.dispatch(intent)

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(streamId: String): StreamContentListViewModel
    }

    object Factory {
        /**
         * The factory returns a StreamContentListViewModel whatever class is asked for.
         */
        fun create(assistedFactory: AssistedFactory, streamId: String): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    assistedFactory.create(streamId) as T
            }
    }
}
