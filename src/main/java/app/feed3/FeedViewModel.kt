/*
 * Builds the view model for a feed screen, where most constructor dependencies go into one
 * FeedStore that runs on viewModelScope with the given executor. User actions and shared effects
 * are forwarded unchanged to that store. A collector started in init turns community follow
 * changes and new posts from the shared event stream into Reload actions on the same store. Screen
 * state comes back as LiveData built from the store and the owner state, and stateFlow reduces
 * that state to a refreshing flag.
 */
package app.feed3

import analytics3.AnalyticsListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.community4.ImageSizeProvider
import community2.CommunityEvent
import app.deeplink2.LinkResolver
import app.events7.EventBus
import usecases.EventUseCase
import app.event.status.EventStatusStore
import navigation.FavoritesFeature
import feedstate.FeedStateLiveData
import app.feed4.ScreenState
import app.feed.like.FeedStore
import app.feeddata.FeedUseCase
import app.feed.like.FeedUserAction
import app.helpers.ErrorUtils
import app.helpers.LanguageProvider
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.markdown.MarkdownRenderer
import app.media3.FileUploadRepositoryImpl
import app.media3.TextTransform
import app.feed.MessagingFeature
import app.account2.OwnerUseCase
import app.player2.StringMapper
import app.reaction.AddReactionUseCase
import app.reactions.domain.ProfileFeature
import app.store3.Effect
import app.store3.SimpleLoadingState

/**
 * Only feedUseCase, ownerUseCase and eventBus are kept as properties; every other parameter is
 * used only to build feedStore.
 */
class FeedViewModel(
    executor: Executor,
    private val feedUseCase: FeedUseCase,
    private val ownerUseCase: OwnerUseCase,
    eventUseCase: EventUseCase,
    coreEventUseCase: EventStatusStore,
    fileUseCase: FileUploadRepositoryImpl,
    addReaction: AddReactionUseCase,
    onVotePost: MessagingFeature,
    linkResolver: LinkResolver,
    languageProvider: LanguageProvider,
    mediaUrlBuilder: TextTransform,
    trackingManager: AnalyticsListener,
    markdown: MarkdownRenderer,
    imageLoaderRemoteDataSource: ImageSizeProvider,
    dorbeRoUseCases: FeedUseCase,
    videoThumbnailUrlBuilder: StringMapper,
    featureManager: FavoritesFeature,
    getAvailableReactions: ProfileFeature,
    private val eventBus: EventBus,
) : ViewModel() {

    /**
     * Arguments are passed by position, and feedUseCase and dorbeRoUseCases share the FeedUseCase
     * type, so swapping them would still compile. It is declared above init, so it already exists
     * when the collector starts.
     */
    private val feedStore: FeedStore = FeedStore(
        feedUseCase,
        eventUseCase,
        coreEventUseCase,
        ownerUseCase,
        addReaction,
        fileUseCase,
        onVotePost,
        trackingManager,
        mediaUrlBuilder,
        linkResolver,
        languageProvider,
        markdown,
        imageLoaderRemoteDataSource,
        dorbeRoUseCases,
        videoThumbnailUrlBuilder,
        featureManager,
        getAvailableReactions,
        viewModelScope,
        executor,
    )

    init {
        // The collector runs until viewModelScope is cancelled when the view model is cleared. Any
        // CommunityEvent other than the two handled cases goes to ErrorUtils.reportError instead.
        viewModelScope.launch {
            // Listens on the shared EventBus.eventStream, not on the injected eventBus instance.
            // Only CommunityEvent values pass the filter, so the cast after it cannot fail.
            EventBus.eventStream
                .filter { it is CommunityEvent }
                .map { it as CommunityEvent }
                .collect { event ->
                    when (event) {
                        is CommunityEvent.CommunityFollowChanged, is CommunityEvent.PostCreated -> withContext(Dispatchers.Main) {
                            // A followed community and a new post both map to the Reload action. The dispatch
                            // is moved onto the main thread, so the store always receives it
                            // there, whatever dispatcher the event was emitted on.
                            feedStore.dispatch(FeedUserAction.Reload)
                        }
                        else -> ErrorUtils.reportError()
                    }
                }
        }
    }

    /**
     * Emits true only while a Data state is refreshing. Every other screen state maps to false.
     */
    val stateFlow: Flow<Boolean> = createFeedState().asFlow().map { state ->
        if (state is ScreenState.Data) state.feedState.refreshLoadState is SimpleLoadingState.Loading else false
    }

    /**
     * Each call returns a new FeedStateLiveData over the same store and owner state. stateFlow
     * calls it once, when the view model is constructed.
     */
    fun createFeedState(): LiveData<ScreenState?> {
        return FeedStateLiveData(feedStore, ownerUseCase.state)
    }

    /**
     * Hands the action to the store, which decides how it is handled, so this view model keeps no
     * feed state of its own.
     */
    fun dispatch(command: FeedUserAction) {
        feedStore.dispatch(command)
    }

    /**
     * Effects go to the store's separate dispatchShared entry point, not to dispatch.
     */
    fun dispatchShared(sharedCommand: Effect) {
        feedStore.dispatchShared(sharedCommand)
    }
}
