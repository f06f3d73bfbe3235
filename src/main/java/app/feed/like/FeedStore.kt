/*
 * Wires the feed store. BaseStoreImpl receives a FeedState, an executor, and a function that turns
 * shared actions into FeedActions. It also gets two reducer lists and two middleware lists: the
 * shared ones are typed on Action2 and the feed ones on FeedAction. The primary constructor takes
 * these parts ready-made. The secondary constructor builds every part from use cases, helpers and
 * one coroutine scope, which most middlewares share. The same feedUseCase instance goes to
 * FeedEffect, FeedSyncMiddleware and FeedFetchMiddleware.
 */
package app.feed.like

import app.action.FeedAction

import app.feeddata.FeedUseCase
import kotlinx.coroutines.CoroutineScope
import app.core.fn.Middleware
import app.core.fn.Next
import app.core.fn.Reducer
import java.util.concurrent.Executor
import app.helpers.LanguageProvider
import state.reducers.DetailReducer
import state.reducers.FlagReducer
import state.reducers.ItemsReducer
import state.reducers.PageStateReducer
import state.reducers.ResetStateReducer
import state.reducers.SelectionReducer
import state.reducers.StatusReducer
import state.reducers.ViewStateReducer
import app.middleware7.AddReactionMiddleware
import app.middleware7.AddReactionMiddleware2
import app.middleware7.FeedEffect
import app.middleware7.FeedFetchMiddleware
import app.middleware7.FeedSyncMiddleware
import app.middleware7.LinkResolveMiddleware
import app.middleware7.MediaReactionMiddleware
import app.middleware7.RefreshAfterActionMiddleware
import app.middleware7.TrackingMiddleware
import app.account2.OwnerUseCase
import app.middleware9.UseCaseMiddleware
import app.state3.ReducerFactory
import app.player2.StringMapper
import analytics3.AnalyticsListener
import app.store3.Action
import app.store3.Action2
import app.store3.BaseStoreImpl
import app.store3.SimpleLoadingState
import app.media3.FileUploadRepositoryImpl
import app.media3.TextTransform
import app.files.LoadState
import app.files.OpenRequest
import player.store.PlayerMiddleware
import app.files.reducers.downloadReducer
import app.files.reducers.openFileReducer
import app.registration.menu.MenuRegistrationEventState
import app.reducers14.membershipReducer
import app.reducers14.subscriptionReducer
import app.reactions.middleware.AvailableReactionsMiddleware
import app.reactions.middleware.ReactionAvailabilityMiddleware
import app.reactions.reducers.availableReactionsReducer
import app.reactions.reducers.reactionAvailabilityReducer
import app.reaction.AddReactionUseCase
import app.reactions.domain.ProfileFeature
import vote.VoteMiddleware
import app.voting.reducers.votingReducer
import app.feed.MessagingFeature
import navigation.FavoritesFeature
import usecases.EventUseCase
import feed.SharedActionWrapper
import app.logging.LoggingMiddleware
import app.markdown.MarkdownRenderer
import app.deeplink2.LinkResolver
import app.event.status.EventStatusStore
import app.community4.ImageSizeProvider
import app.events.effects.EventEffects

/**
 * The properties override members declared by BaseStoreImpl or its supertypes. initialState goes
 * only to the base constructor and is not kept as a field here. The wrapper is nullable at this
 * level, so a direct caller may pass null; the secondary constructor always supplies one. Reducers
 * and middlewares are held as the lists passed in, with no copying or sorting in this class.
 */
class FeedStore(
    initialState: FeedState,
    override val executor: Executor,
    override val sharedActionWrapper: ((Action) -> FeedAction)?,
    override val sharedReducers: List<Reducer<FeedState, Action2>>,
    override val reducers: List<Reducer<FeedState, FeedAction>>,
    override val sharedMiddlewares: List<Middleware<Action2>>,
    override val middlewares: List<Middleware<FeedAction>>,
) : BaseStoreImpl<FeedState, FeedAction>(initialState) {

    /**
     * Starts the feed empty: no owner, cursor or block lists, hasMore false and zero new
     * publications. Every loading state is Idle, and there is no pending web link. The wrapper
     * casts each shared Action to Action2, so any other Action throws ClassCastException there.
     * The shared reducers are cast to Reducer<FeedState, Action2> unchecked. That cast checks only
     * that each item is a Reducer, so a reducer expecting another state type fails only when
     * called. addReaction reaches both AddReactionMiddleware and AddReactionMiddleware2.
     * trackingManager, linkResolver and mediaUrlBuilder each reach two middlewares.
     */
    constructor(
        feedUseCase: FeedUseCase,
        eventUseCase: EventUseCase,
        coreEventUseCase: EventStatusStore,
        ownerUseCase: OwnerUseCase,
        addReaction: AddReactionUseCase,
        fileUseCase: FileUploadRepositoryImpl,
        onVotePost: MessagingFeature,
        trackingManager: AnalyticsListener,
        mediaUrlBuilder: TextTransform,
        linkResolver: LinkResolver,
        languageProvider: LanguageProvider,
        markdown: MarkdownRenderer,
        imageLoaderRemoteDataSource: ImageSizeProvider,
        dorbeRoUseCases: FeedUseCase,
        videoThumbnailUrlBuilder: StringMapper,
        featureManager: FavoritesFeature,
        getAvailableReactions: ProfileFeature,
        scope: CoroutineScope,
        executor: Executor
    ) : this(
        FeedState(
            ownerState = null,
            downloadLoadingState = LoadState.Idle,
            fileToOpen = null,
            fileLevel = OpenRequest.Empty,
            menuRegistrationEventState = MenuRegistrationEventState.Idle,
            eventRegisterStates = emptyMap(),
            invalidate = false,
            cursor = null,
            hasMore = false,
            blockListSnapshot = null,
            blockListLatest = null,
            newPublicationsCount = 0,
            availableEmojiReactions = emptyList(),
            isEmojiReactionAvailable = false,
            refreshLoadState = SimpleLoadingState.Idle,
            loadMoreState = SimpleLoadingState.Idle,
            likingStates = emptyMap(),
            votingStates = emptyMap(),
            webLinkState = NavAction.NoAction,
            webLinkUrl = null,
            isImageRatioExperimentalEnabled = false,
            imageSizeLoadingState = SimpleLoadingState.Idle,
        ),
        executor,
        // Wraps shared store actions into feed actions.
        { action -> SharedActionWrapper(action as Action2) },
        listOf(
            ReducerFactory.reducer,
            downloadReducer,
            openFileReducer,
            subscriptionReducer,
            membershipReducer,
            votingReducer,
            reactionAvailabilityReducer,
            availableReactionsReducer,
        ).map {
            // the shared reducers take any state that implements their updater
            @Suppress("UNCHECKED_CAST")
            it as Reducer<FeedState, Action2>
        },
        listOf(
            FlagReducer.reducer,
            PageStateReducer.selectionReducer,
            ItemsReducer.addReducer,
            ItemsReducer.removeReducer,
            PageStateReducer.pageReducer,
            SelectionReducer.reducer,
            ResetStateReducer.reducer,
            ViewStateReducer.viewReducer,
            ViewStateReducer.noopReducer,
            DetailReducer.reducer,
            StatusReducer.reducer,
        ),
        listOf(
            PlayerMiddleware(scope, fileUseCase, languageProvider, mediaUrlBuilder),
            UseCaseMiddleware(scope, ownerUseCase),
            EventEffects(scope, eventUseCase, coreEventUseCase, trackingManager),
            VoteMiddleware(scope, onVotePost),
            ReactionAvailabilityMiddleware(featureManager, scope),
            AvailableReactionsMiddleware(getAvailableReactions, scope),
        ),
        listOf(
            LoggingMiddleware(),
            RefreshAfterActionMiddleware(),
            FeedEffect(scope, feedUseCase),
            MediaReactionMiddleware(
                scope,
                markdown,
                mediaUrlBuilder,
                imageLoaderRemoteDataSource,
                dorbeRoUseCases,
                videoThumbnailUrlBuilder
            ),
            AddReactionMiddleware(scope, addReaction),
            AddReactionMiddleware2(addReaction, scope),
            FeedSyncMiddleware(scope, feedUseCase),
            FeedFetchMiddleware(scope, feedUseCase),
            TrackingMiddleware(trackingManager, linkResolver),
            LinkResolveMiddleware(linkResolver),
        ),
    )
}
