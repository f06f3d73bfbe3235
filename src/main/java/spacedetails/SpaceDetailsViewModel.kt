/*
 * A screen view model that builds a HomeStore from paired shared flows and injected use cases,
 * exposes the store's state as LiveData and forwards intents to it. Each flow pair hands one
 * stream of values into the store and takes one back out. Kotlin runs property initializers in
 * declaration order, so every flow must be declared before actions, and actions before uiState.
 * The init block then listens on the event stream for the view model's lifetime and turns certain
 * community events into a space refresh.
 */
package spacedetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import app.account2.OwnerUseCase

import analytics3.AnalyticsListener

import app.community4.CommunityFollowManager

import app.deeplink2.LinkResolver

import app.events.FeedIntent
import app.events.HomeStore

import app.events7.EventBus

import app.feed5.FeedRepository

import app.media3.MediaUrlBuilder
import app.media3.StringConverter

import app.action.SaveImageAction
import app.search.SearchActions
import app.store3.Action2
import document.store.DocumentLibraryAction
import document.store.DocumentsOutput
import webview.ContentOutput

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import navigation.NavigationStore

import uistate.UiStateLiveData

import community2.CommunityEvent

import java.util.concurrent.Executor

/**
 * The constructor parameters are not kept as properties; they are only handed to the HomeStore
 * built below.
 */
public class SpaceDetailsViewModel internal constructor(
    executor: Executor,
    ownerUseCase: OwnerUseCase,
    spacesUseCases: FeedRepository,
    communityUseCase: CommunityFollowManager,
    linkResolver: LinkResolver,
    spaceWebLinkUrlBuilder: MediaUrlBuilder,
    articleWebLinkUrlBuilder: StringConverter,
    eventBus: EventBus,
    trackingManager: AnalyticsListener,
    navigationStore: NavigationStore
) : ViewModel() {

    companion object {

        /**
         * Provides a view model factory that builds this view model through [assistedFactory].
         *
         * @param assistedFactory factory used to create this view model for a given [NavigationStore].
         * @param navigationStore store passed to [assistedFactory] when the view model is created.
         *
         * @return view model factory that creates this view model.
         */

        internal fun provideFactory(
            assistedFactory: AssistedFactory,
            navigationStore: NavigationStore
        ) : ViewModelProvider.Factory {

            // The returned factory never looks at modelClass; it always builds through
            // assistedFactory and casts the result to the requested T without a check.
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    assistedFactory.create(navigationStore) as T
            }
        }
    }

    /**
     * Lets provideFactory pass in the NavigationStore when the view model is created, while the
     * other constructor arguments come from the implementation that is passed in.
     */
    internal interface AssistedFactory {
        fun create(navigationStore: NavigationStore): SpaceDetailsViewModel
    }

    /**
     * Flows with replay 0 act as one-off events, so a collector that subscribes late misses
     * earlier values. One extra buffer slot with DROP_OLDEST means emitting never suspends: if two
     * values arrive before the collector takes one, the first is lost.
     */
    val pageLoads = MutableSharedFlow<SaveImageAction>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * With replay 1, a new collector at once receives the latest value, such as after a
     * configuration change.
     */
    val pageState = MutableSharedFlow<Any>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val spaceLoads = MutableSharedFlow<SaveImageAction>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val spaceState = MutableSharedFlow<Any>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * The store receives this as homeWebViewInput and followState as homeWebViewOutput. The named
     * arguments below, not these property names, decide each flow's role.
     */
    val followEvents = MutableSharedFlow<SearchActions>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val followState = MutableSharedFlow<ContentOutput>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * This is passed as calendarWebViewOutput, and articleState as calendarWebViewInput.
     */
    val articleLoads = MutableSharedFlow<ContentOutput>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val articleState = MutableSharedFlow<SearchActions>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val communityLoads = MutableSharedFlow<ContentOutput>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val communityState = MutableSharedFlow<SearchActions>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val navigationState = MutableSharedFlow<DocumentLibraryAction>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * This is passed to the store as documentsOutput, and navigationState as documentsInput.
     */
    val errorEvents = MutableSharedFlow<DocumentsOutput>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /** bind our store state and intent streams via our [HomeStore]. **/

    private val actions = HomeStore(
        navigationStore = navigationStore,
        scope = viewModelScope,
        solroBexOutput = pageLoads,
        solroBexInput = pageState,
        pinnedSolroBexOutput = spaceLoads,
        pinnedSolroBexInput = spaceState,
        homeWebViewInput = followEvents,
        homeWebViewOutput = followState,
        learningWebViewInput = communityState,
        learningWebViewOutput = communityLoads,
        documentsInput = navigationState,
        documentsOutput = errorEvents,
        calendarWebViewInput = articleState,
        calendarWebViewOutput = articleLoads,
        ownerUseCase = ownerUseCase,
        spacesUseCases = spacesUseCases,
        communityUseCase = communityUseCase,
        spaceWebLinkUrlBuilder = spaceWebLinkUrlBuilder,
        articleWebLinkUrlBuilder = articleWebLinkUrlBuilder,
        linkResolver = linkResolver,
        eventBus = eventBus,
        trackingManager = trackingManager,
        executor = executor
    )

    /**
     * This relies on actions being initialized above it; moving it higher would hand
     * UiStateLiveData a null store.
     */
    val uiState: LiveData<*> = UiStateLiveData(actions)

    init {
        /**
         * Refreshes the space whenever a [CommunityEvent] is posted on the event stream.
         * */

        viewModelScope.launch {
            // This reads the stream through the EventBus type, not the injected eventBus instance.
            // The collection lasts until viewModelScope is cancelled when the view model is
            // cleared.
            EventBus.eventStream.collect { event ->
                if (event is CommunityEvent) {
                    // Any event that is not a CommunityEvent is ignored.
                    handleEvent(event)
                }
            }
        }
    }

    /** handle [CommunityEvent] reemission by requesting a refresh of the space. **/

    private suspend fun handleEvent(event: CommunityEvent) {
        // A follow change, a new post and a pin change all trigger the same space refresh.
        when (event) {
            is CommunityEvent.CommunityFollowChanged, is CommunityEvent.PostCreated,
            is CommunityEvent.PostPinUpdate -> {
                // The dispatch runs on the main dispatcher whichever thread the event stream emits
                // on. Other CommunityEvent subtypes fall through the when and cause no refresh.
                withContext(Dispatchers.Main) {
                    actions.dispatch(FeedIntent.RequestSpaceRefresh)
                }
            }
        }
    }

    /** dispatches [command] to the store. **/

    fun dispatch(command: FeedIntent) {
        // This forwards on the caller's thread, with no dispatcher switch, unlike handleEvent.
        actions.dispatch(command)
    }

    /** dispatches a shared [command] to the store. **/

    fun dispatchShared(command: Action2) {
        // This uses the store's shared dispatch path, which takes an Action2 rather than a
        // FeedIntent.
        actions.dispatchShared(command)
    }
}
