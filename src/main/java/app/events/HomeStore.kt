package app.events

import app.store3.Action

import app.feature4.FeatureToggle
import app.middleware.SolroBexMiddleware
import app.middleware.SolroBexMiddleware2
import app.middleware.CommunityFollowMiddleware
import app.middleware.ContentListMiddleware
import app.middleware.DocumentLibraryMiddleware
import app.middleware.DocumentsOutputMiddleware
import app.middleware.EventBusMiddleware
import app.middleware.InputDataChangeMiddleware
import app.middleware.LinkResolveMiddleware
import app.middleware.NavigationMiddleware
import app.middleware.OutputCollectionMiddleware
import app.middleware.PinnedSolroBexInputMiddleware
import app.middleware.PinnedSolroBexOutputMiddleware
import app.middleware.PostListLoadMiddleware
import app.middleware.PostListRedirectMiddleware
import app.middleware.ResetMiddleware
import app.middleware.SearchQueryMiddleware
import app.middleware.SpaceAccessMiddleware
import app.middleware.SpaceCollectionMiddleware
import app.middleware.SpaceDetailsMiddleware
import app.middleware.GarriVioMiddleware
import app.middleware.SpaceInputMiddleware
import app.middleware.SpacePinnedFeedMiddleware
import app.middleware.SpaceRequestMiddleware
import app.middleware.SpaceWebLinkMiddleware
import app.middleware.SpaceWebLinkMiddleware2
import app.middleware.SpaceWebLinkMiddleware3
import app.middleware.TrackingMiddleware
import app.middleware9.UseCaseMiddleware
import app.reducer2.AuthReducers
import app.reducer2.BlockListReducers
import app.reducer2.CommunityReducers
import app.reducer2.ContentReducers
import app.reducer2.EditorReducers
import app.reducer2.FeedReducers
import app.reducer2.HomeReducers
import app.reducer2.ListReducers
import app.reducer2.ListReducers2
import app.reducer2.MetaReducers
import app.reducer2.MiscReducers
import app.reducer2.SearchReducers
import app.reducer2.TextReducers
import java.util.concurrent.Executor

/**
 * Store for the space details screen. All behaviour comes from the injected lists, so the primary
 * constructor lets tests pass their own reducers, middlewares and executor.
 */
class HomeStore(
    initialState: app.events.SpaceDetailsState,
    private val executor: Executor,
    private val reducers: List<app.core.fn.Reducer>,
    private val middlewares: List<app.core.fn.Middleware>,
    private val actionFactory: app.core.fn.Next?,
    private val sharedReducers: List<app.core.fn.Reducer>,
    private val sharedMiddlewares: List<app.core.fn.Middleware>,
) : app.store3.BaseStoreImpl<app.events.SpaceDetailsState>(initialState) {

    /**
     * Holds the wrapper passed to the base store as the shared action wrapper, so shared actions
     * can travel through this store's own pipeline.
     */
    companion object {
        // Wraps a shared store action into an action of this store.
        private fun wrapAction(action: app.store3.Action2): Action {
            return WrappedAction(action)
        }
    }

    /**
     * Builds the production wiring. The initial state reads the two feature toggles once here, so
     * a toggle change only shows up in stores created after it.
     */
    public constructor(
        navigationStore: app.navigation.NavigationStore,
        scope: b81.m0_2,
        solroBexOutput: e81.h_2,
        solroBexInput: e81.b0,
        pinnedSolroBexOutput: e81.h_2,
        pinnedSolroBexInput: e81.b0,
        homeWebViewInput: e81.b0,
        homeWebViewOutput: e81.b0,
        learningWebViewInput: e81.b0,
        learningWebViewOutput: e81.b0,
        documentsInput: e81.b0,
        documentsOutput: e81.b0,
        calendarWebViewInput: e81.b0,
        calendarWebViewOutput: e81.b0,
        ownerUseCase: app.owner.OwnerUseCase,
        spacesUseCases: app.feed5.FeedRepository,
        communityUseCase: app.community4.CommunityFollowManager,
        spaceWebLinkUrlBuilder: app.media3.MediaUrlBuilder,
        articleWebLinkUrlBuilder: app.media3.StringConverter,
        linkResolver: app.deeplink2.LinkResolver,
        eventBus: app.events7.EventBus,
        trackingManager: analytics3.AnalyticsListener,
        executor: Executor,
    ) : this(
        initialState = app.events.SpaceDetailsState(
            isSecurityAtCommunityEnabled = FeatureToggle.SECURITY_AT_COMMUNITY_LEVEL.isEnabled,
            isPixelPerfectEnabled = FeatureToggle.PIXEL_PERFECT.isEnabled,
        ),
        executor = executor,
        reducers = listOf(
            HomeReducers.getHomeReducer(),
            ListReducers2.getReducer(),
            ListReducers.getDialogReducer(),
            ListReducers.getListReducer(),
            ContentReducers.getContentReducer(),
            TextReducers.getTextReducer(),
            MetaReducers.getMetaReducer(),
            CommunityReducers.getCommunityReducer(),
            AuthReducers.getAuthReducer(),
            AuthReducers.getSessionReducer(),
            SearchReducers.getSearchReducer(),
            ListReducers.getErrorReducer(),
            ListReducers.getInputReducer(),
            BlockListReducers.getReducer(),
            MiscReducers.getMiscReducer(),
            BlockListReducers.getEffectReducer(),
            MiscReducers.getUiReducer(),
            EditorReducers.getPageStateReducer(),
            EditorReducers.getPageReducer(),
            EditorReducers.getSelectionReducer(),
            EditorReducers.getContentReducer(),
            EditorReducers.getVisibilityReducer(),
            FeedReducers.getFeedReducer(),
            ListReducers.getLoadingReducer(),
        ),
        middlewares = listOf(
            TrackingMiddleware(trackingManager),
            ResetMiddleware(),
            ContentListMiddleware(scope, spacesUseCases),
            SpacePinnedFeedMiddleware(scope, spacesUseCases),
            SolroBexMiddleware(scope, solroBexInput),
            SolroBexMiddleware2(scope, spacesUseCases, solroBexOutput),
            PinnedSolroBexInputMiddleware(scope, pinnedSolroBexInput),
            PinnedSolroBexOutputMiddleware(scope, pinnedSolroBexOutput),
            PostListRedirectMiddleware(),
            NavigationMiddleware(navigationStore),
            SpaceCollectionMiddleware(scope, spacesUseCases),
            LinkResolveMiddleware(articleWebLinkUrlBuilder, linkResolver),
            SpaceDetailsMiddleware(scope, spacesUseCases),
            GarriVioMiddleware(scope, spacesUseCases),
            PostListLoadMiddleware(scope, spacesUseCases),
            SpaceAccessMiddleware(scope, spacesUseCases),
            CommunityFollowMiddleware(scope, spacesUseCases, communityUseCase),
            SpaceRequestMiddleware(scope, spacesUseCases, communityUseCase),
            EventBusMiddleware(eventBus),
            SpaceWebLinkMiddleware2(spaceWebLinkUrlBuilder),
            SearchQueryMiddleware(scope, homeWebViewInput),
            OutputCollectionMiddleware(scope, homeWebViewOutput),
            DocumentLibraryMiddleware(scope, documentsInput),
            DocumentsOutputMiddleware(scope, documentsOutput),
            SpaceWebLinkMiddleware3(spaceWebLinkUrlBuilder),
            SpaceInputMiddleware(scope, learningWebViewInput),
            OutputCollectionMiddleware(scope, learningWebViewOutput),
            SpaceWebLinkMiddleware(spaceWebLinkUrlBuilder),
            InputDataChangeMiddleware(scope, calendarWebViewInput),
            OutputCollectionMiddleware(scope, calendarWebViewOutput),
        ),
        actionFactory = { action -> HomeStore.wrapAction(action) },
        sharedReducers = listOf(
            app.state3.ReducerFactory.getReducer(),
            app.reducer3.ReducerFactory.getReducer(),
        ),
        sharedMiddlewares = listOf(
            UseCaseMiddleware(scope, ownerUseCase),
            app.shared.ScopedMiddleware(scope),
        ),
    )

    /**
     * The base store gets its executor from here, so the one passed to the constructor is the one
     * it uses.
     */
    override fun getExecutor(): java.util.concurrent.Executor = executor

    /**
     * The list order is kept as given. OutputCollectionMiddleware appears three times, once for
     * each web view output stream (home, learning, calendar), and each instance sits right after
     * the middleware for the matching input.
     */
    override fun getMiddlewares(): List<app.core.fn.Middleware> = middlewares

    /**
     * Returned in constructor order. Reordering the list can change the state when two reducers
     * handle the same action.
     */
    override fun getReducers(): List<app.core.fn.Reducer> = reducers

    /**
     * A null wrapper is allowed by the type; the secondary constructor always supplies one.
     */
    override fun getSharedActionWrapper(): app.core.fn.Next? = actionFactory

    /**
     * These middlewares come from the shared store layer, separate from this screen's own list.
     */
    override fun getSharedMiddlewares(): List<app.core.fn.Middleware> = sharedMiddlewares

    override fun getSharedReducers(): List<app.core.fn.Reducer> = sharedReducers
}
