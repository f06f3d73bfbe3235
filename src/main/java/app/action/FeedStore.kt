/*
 * Assembles a feed store on BaseStoreImpl, with SolroBexState as its state and FeedAction as its
 * action type. The primary constructor keeps whatever reducers, middlewares, executor and wrapper
 * it is given. The secondary one builds the fixed feed set from injected use cases, URL builders
 * and flows, then delegates to the primary one. Two tracks share one state: feed reducers and
 * middlewares typed on FeedAction, and shared ones typed on Action2, which reach the store through
 * sharedActionWrapper as SharedActionWrapper actions. One CoroutineScope and one output
 * MutableSharedFlow are handed to several middlewares, and the output flow also sits in the
 * initial state.
 */
package app.action

import app.reducers.ProfileReducers
import app.reducers.SessionReducers
import app.reducers.ViewReducers
import app.reducers.WindowReducers
import app.reducers.errorReducer
import app.reducers.filterReducer
import app.reducers.keyReducer
import app.reducers.localeReducer
import app.reducers.reduceEntryAction
import app.reducers.resetReducer
import app.reducers.resultReducer
import app.reducers.routeReducer
import app.reducers.sessionReducer
import app.reducers.statusReducer
import app.reducers.themeReducer
import app.reducers.tokenReducer
import app.reducers.userReducer
import app.files.reducers.downloadReducer
import app.files.reducers.openFileReducer
import app.account2.OwnerUseCase
import app.core.fn.Reducer
import app.core.fn.Middleware
import app.helpers.LanguageProvider
import app.state3.ReducerFactory
import app.player2.StringMapper
import analytics3.AnalyticsListener
import app.feed.MessagingFeature
import app.deeplink2.LinkResolver
import app.event.status.EventStatusStore
import app.feed5.FeedRepository
import app.store3.Action
import app.store3.Action2
import app.store3.BaseStoreImpl
import feed.SharedActionWrapper
import app.voting.reducers.votingReducer
import app.media3.FileUploadRepositoryImpl
import app.media3.StringConverter
import app.media3.SuffixConverter
import app.media3.TextTransform
import app.feature4.FeatureToggle
import app.markdown.MarkdownRenderer
import navigation.FavoritesFeature
import app.reactions.domain.ProfileFeature
import app.reaction.AddReactionUseCase
import app.reactions.middleware.AvailableReactionsMiddleware
import app.reactions.middleware.ReactionAvailabilityMiddleware
import app.reactions.reducers.availableReactionsReducer
import app.reactions.reducers.reactionAvailabilityReducer
import app.reducers14.membershipReducer
import app.reducers14.subscriptionReducer
import app.community4.ImageSizeProvider
import app.community4.CommunityFollowManager
import app.state.reducer3.pagesReducer
import app.state.reducer3.selectionReducer
import app.middleware17.ArticleWebLinkMiddleware
import app.middleware17.EventWebLinkMiddleware
import app.middleware17.ImageLoadEffect
import app.middleware17.InputStreamEffect
import app.middleware17.ReactionMiddleware
import app.middleware17.FlowEmitterMiddleware
import app.middleware17.LinkResolverMiddleware
import app.middleware17.AddReactionMiddleware
import app.middleware17.ResetEffect
import app.middleware17.TrackingMiddleware
import app.middleware9.UseCaseMiddleware
import player.store.PlayerMiddleware
import app.events.effects.EventEffects
import app.follow.FollowMiddleware
import vote.VoteMiddleware
import usecases.EventUseCase
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Every property overrides a BaseStoreImpl member and is stored exactly as passed, while
 * initialState goes only to the base constructor. All reducer lists are typed on SolroBexState, so
 * each reducer must accept that state type. The shared lists work on Action2 and the feed lists on
 * FeedAction. A caller that uses this constructor directly supplies the whole set itself, so any
 * reducer or middleware left out of a list is simply not part of this store.
 */
internal class FeedStore(
    initialState: SolroBexState,
    override val executor: Executor,
    /**
     * Nullable: a store built with a null wrapper gets no wrapping for shared actions.
     */
    override val sharedActionWrapper: ((Action) -> FeedAction)?,
    override val sharedReducers: List<Reducer<SolroBexState, Action2>>,
    /**
     * Taken as given; the base store decides the order in which these run.
     */
    override val reducers: List<Reducer<SolroBexState, FeedAction>>,
    override val sharedMiddlewares: List<Middleware<Action2>>,
    override val middlewares: List<Middleware<FeedAction>>,
) : BaseStoreImpl<SolroBexState, FeedAction>(initialState) {

    /**
     * Builds the standard feed store. The initial state reads
     * FeatureToggle.IMAGE_RATIO_EXPERIMENTAL once, at construction, and starts with an empty emoji
     * reaction list and isEmojiReactionAvailable set to false. Some collaborators go to more than
     * one part: addReaction to ReactionMiddleware and AddReactionMiddleware, mediaUrlBuilder to
     * ImageLoadEffect and PlayerMiddleware, and trackingManager to TrackingMiddleware and
     * EventEffects. The shared reducers are cast unchecked, and because generics are erased, a
     * mismatched reducer fails only when it runs. The wrapper's cast to Action2 throws
     * ClassCastException for any shared action that is not an Action2.
     */
    constructor(
        input: Flow<*>,
        output: MutableSharedFlow<Any>,
        scope: CoroutineScope,
        ownerUseCase: OwnerUseCase,
        fileUseCase: FileUploadRepositoryImpl,
        eventUseCase: EventUseCase,
        coreEventUseCase: EventStatusStore,
        communityUseCase: CommunityFollowManager,
        spacesUseCases: FeedRepository,
        voteOnPost: MessagingFeature,
        markdown: MarkdownRenderer,
        mediaUrlBuilder: TextTransform,
        articleWebLinkUrlBuilder: StringConverter,
        eventWebLinkUrlBuilder: SuffixConverter,
        imageLoaderRemoteDataSource: ImageSizeProvider,
        videoThumbnailUrlBuilder: StringMapper,
        languageProvider: LanguageProvider,
        trackingManager: AnalyticsListener,
        linkResolver: LinkResolver,
        featureManager: FavoritesFeature,
        getAvailableReactions: ProfileFeature,
        addReaction: AddReactionUseCase,
        executor: Executor,
    ) : this(
        initialState = SolroBexState(
            isImageRatioExperimentalEnabled = FeatureToggle.IMAGE_RATIO_EXPERIMENTAL.isEnabled(),
            availableEmojiReactions = emptyList(),
            isEmojiReactionAvailable = false,
            outputFlow = output,
        ),
        executor = executor,
        reducers = listOf(
            reduceEntryAction,
            resetReducer,
            filterReducer,
            keyReducer,
            localeReducer,
            routeReducer,
            sessionReducer,
            errorReducer,
            themeReducer,
            resultReducer,
            tokenReducer,
            userReducer,
            ProfileReducers.reducer,
            SessionReducers.reducer,
            ViewReducers.reducer,
            ViewReducers.viewReducer,
            WindowReducers.reducer,
            statusReducer,
        ),
        middlewares = listOf(
            TrackingMiddleware(trackingManager),
            ResetEffect(),
            FlowEmitterMiddleware(scope, output),
            InputStreamEffect(scope, input),
            ReactionMiddleware(scope, addReaction),
            ImageLoadEffect(
                scope = scope,
                markdown = markdown,
                mediaUrlBuilder = mediaUrlBuilder,
                imageLoaderRemoteDataSource = imageLoaderRemoteDataSource,
                videoThumbnailUrlBuilder = videoThumbnailUrlBuilder,
            ),
            LinkResolverMiddleware(linkResolver),
            ArticleWebLinkMiddleware(articleWebLinkUrlBuilder),
            EventWebLinkMiddleware(eventWebLinkUrlBuilder),
            AddReactionMiddleware(addReaction, scope),
        ),
        sharedReducers = listOf(
            ReducerFactory.reducer,
            downloadReducer,
            openFileReducer,
            subscriptionReducer,
            membershipReducer,
            pagesReducer,
            selectionReducer,
            votingReducer,
            reactionAvailabilityReducer,
            availableReactionsReducer,
        ).map {
            // the shared reducers take any state that implements their updater
            @Suppress("UNCHECKED_CAST")
            it as Reducer<SolroBexState, Action2>
        },
        sharedMiddlewares = listOf(
            UseCaseMiddleware(scope, ownerUseCase),
            PlayerMiddleware(scope, fileUseCase, languageProvider, mediaUrlBuilder),
            EventEffects(scope, eventUseCase, coreEventUseCase, trackingManager),
            FollowMiddleware(scope, communityUseCase, spacesUseCases),
            VoteMiddleware(scope, voteOnPost),
            ReactionAvailabilityMiddleware(featureManager, scope),
            AvailableReactionsMiddleware(getAvailableReactions, scope),
        ),
        // shared actions reach this store wrapped as feed actions
        sharedActionWrapper = { action -> SharedActionWrapper(action as Action2) },
    )
}
