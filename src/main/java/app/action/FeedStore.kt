package app.action

import app.reducers.blockRemovedReducer
import app.reducers.blockUpdatedReducer
import app.reducers.entryReducer
import app.reducers.errorReducer
import app.reducers.likeFailedReducer
import app.reducers.likeReducer
import app.reducers.likedReducer
import app.reducers.loadFailedReducer
import app.reducers.loadMoreFailedReducer
import app.reducers.loadMoreReducer
import app.reducers.loadReducer
import app.reducers.loadedMoreReducer
import app.reducers.loadedReducer
import app.reducers.pendingReducer
import app.reducers.refreshReducer
import app.reducers.searchReducer
import app.reducers.searchResultReducer
import app.reducers.statusReducer
import bd0.contentReducer
import bd0.detailReducer
import app.account2.OwnerUseCase
import app.core.fn.Next
import app.core.fn.Reducer
import app.core.fn.Middleware
import app.helpers.LanguageProvider
import app.state3.articleReducer
import app.player2.StringMapper
import analytics3.AnalyticsListener
import qh0.MessagingFeature
import app.deeplink2.LinkResolver
import app.event.status.EventStatusStore
import app.feed5.FeedRepository
import app.store3.BaseStoreImpl
import store.reducers.voteReducer
import app.media3.FileUploadRepositoryImpl
import app.media3.StringConverter
import app.media3.SuffixConverter
import app.media3.TextTransform
import app.feature4.FeatureToggle
import app.markdown.MarkdownRenderer
import dh0.FavoritesFeature
import sh0.ProfileFeature
import sh0.AddReactionUseCase
import sc0.AvailableReactionsMiddleware
import sc0.FeatureMiddleware
import tc0.listReducer
import tc0.reactionsReducer
import app.reducers14.membershipReducer
import app.reducers14.subscriptionReducer
import app.community4.ChatUser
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
import repository.EventUseCase
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Feed store wiring its own reducers and middlewares plus a shared set. The primary constructor
 * takes every list ready-made, so tests or other callers can build a store with any subset.
 */
internal class FeedStore(
    initialState: SolroBexState,
    override val executor: Executor,
    private val initializer: Next?,
    private val sharedReducers: List<Reducer>,
    private val reducers: List<Reducer>,
    private val sharedMiddlewares: List<Middleware>,
    private val middlewares: List<Middleware>,
) : BaseStoreImpl<SolroBexState>(initialState) {

    /**
     * Returned as given; the base store decides the order in which these run.
     */
    override fun getReducers() = reducers

    override fun getMiddlewares() = middlewares

    /**
     * Nullable: a store built with a null initializer gets no wrapping for shared actions.
     */
    override fun getSharedActionWrapper() = initializer

    override fun getSharedReducers(): List<Reducer> = sharedReducers

    override fun getSharedMiddlewares(): List<Middleware> = sharedMiddlewares

    /**
     * Production wiring. The order within each list is kept as written, so moving an entry changes
     * which reducer or middleware sees an action first.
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
        imageLoaderRemoteDataSource: ChatUser,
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
            imageRatio = FeatureToggle.IMAGE_RATIO_EXPERIMENTAL.isEnabled,
            allAuthors = emptyList(),
            banner = false,
            output = output,
        ),
        executor = executor,
        reducers = listOf(
            entryReducer,
            errorReducer,
            searchReducer,
            searchResultReducer,
            pendingReducer,
            loadReducer,
            loadedReducer,
            loadFailedReducer,
            loadMoreReducer,
            loadedMoreReducer,
            loadMoreFailedReducer,
            refreshReducer,
            likeReducer,
            likedReducer,
            likeFailedReducer,
            blockUpdatedReducer,
            blockRemovedReducer,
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
            articleReducer,
            detailReducer,
            contentReducer,
            subscriptionReducer,
            membershipReducer,
            pagesReducer,
            selectionReducer,
            voteReducer,
            listReducer,
            reactionsReducer,
        ),
        sharedMiddlewares = listOf(
            UseCaseMiddleware(scope, ownerUseCase),
            PlayerMiddleware(scope, fileUseCase, languageProvider, mediaUrlBuilder),
            EventEffects(scope, eventUseCase, coreEventUseCase, trackingManager),
            FollowMiddleware(scope, communityUseCase, spacesUseCases),
            VoteMiddleware(scope, voteOnPost),
            FeatureMiddleware(featureManager, scope),
            AvailableReactionsMiddleware(getAvailableReactions, scope),
        ),
        // shared actions reach this store wrapped as feed actions
        initializer = { action -> SharedActionWrapper(action) },
    )
}
