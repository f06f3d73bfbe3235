/*
 * Sets up a BaseStoreImpl over SpaceDetailsState whose behaviour comes from the lists handed to
 * it: reducers and middlewares for this store's own actions, plus a separate reducer and
 * middleware pair for shared Action2 actions. The primary constructor takes those pieces as they
 * are and exposes them through the overridden properties. The secondary constructor wires the
 * concrete set from injected flows, use cases and services. Shared actions become this store's
 * actions by being wrapped in WrappedAction. One coroutine scope goes to most of the middlewares,
 * and one feed repository goes to ten of them.
 */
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
import app.reducer2.BlockListReducers
import app.reducer2.ListReducers2
import app.reducer2.communityReducer
import app.reducer2.contentReducer
import app.reducer2.dialogReducer
import app.reducer2.errorReducer
import app.reducer2.getClearReducer
import app.reducer2.getContentReducer
import app.reducer2.getFeedReducer
import app.reducer2.getHomePageUrlReducer
import app.reducer2.getSetReducer
import app.reducer2.getSetValueReducer
import app.reducer2.getStatusReducer
import app.reducer2.getToggleReducer
import app.reducer2.inputReducer
import app.reducer2.listReducer
import app.reducer2.loadingReducer
import app.reducer2.pageReducer
import app.reducer2.pageStateReducer
import app.reducer2.selectionReducer
import app.reducer2.textReducer
import app.reducer2.visibilityReducer
import app.account2.OwnerUseCase
import app.action.SaveImageAction
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.flow.SolroBexFlow
import app.scope.ScopeMiddleware
import app.search.SearchActions
import app.store3.Action2
import app.store3.BaseStoreImpl
import document.store.DocumentLibraryAction
import document.store.DocumentsOutput
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import webview.ContentOutput
import java.util.concurrent.Executor

/**
 * Primary constructor: initialState goes straight to BaseStoreImpl, and every other argument is
 * stored unchanged in the overrides at the end of the class. actionFactory may be null here,
 * although the secondary constructor always supplies one.
 */
class HomeStore(
    initialState: SpaceDetailsState,
    executor: Executor,
    reducers: List<Reducer<SpaceDetailsState, Action>>,
    middlewares: List<Middleware<Action>>,
    actionFactory: ((Action) -> Action)?,
    sharedReducers: List<Reducer<SpaceDetailsState, Action2>>,
    sharedMiddlewares: List<Middleware<Action2>>,
) : BaseStoreImpl<SpaceDetailsState, Action>(initialState) {

    /**
     * Because wrapAction lives in the companion, it can be called from the this(...) delegation
     * arguments, where instance members are not yet accessible.
     */
    companion object {
        // Wraps a shared store action into an action of this store.
        private fun wrapAction(action: Action2): Action {
            return WrappedAction(action)
        }
    }

    /**
     * Wires the concrete store. The SECURITY_AT_COMMUNITY_LEVEL and PIXEL_PERFECT toggles are read
     * once here into the initial state, so the initial state keeps the values seen at
     * construction. The home, learning and calendar web views each get their own input middleware
     * plus a separate OutputCollectionMiddleware instance over their own output flow. The action
     * factory casts to Action2 before wrapping, so handing it any other Action throws
     * ClassCastException. Both shared reducers are unchecked casts; because generics are erased, a
     * type mismatch would only surface when a reducer runs.
     */
    public constructor(
        navigationStore: navigation.NavigationStore,
        scope: CoroutineScope,
        solroBexOutput: Flow<SaveImageAction>,
        solroBexInput: SolroBexFlow,
        pinnedSolroBexOutput: Flow<SaveImageAction>,
        pinnedSolroBexInput: SolroBexFlow,
        homeWebViewInput: MutableSharedFlow<SearchActions>,
        homeWebViewOutput: MutableSharedFlow<ContentOutput>,
        learningWebViewInput: MutableSharedFlow<SearchActions>,
        learningWebViewOutput: MutableSharedFlow<ContentOutput>,
        documentsInput: MutableSharedFlow<DocumentLibraryAction>,
        documentsOutput: MutableSharedFlow<DocumentsOutput>,
        calendarWebViewInput: MutableSharedFlow<SearchActions>,
        calendarWebViewOutput: MutableSharedFlow<ContentOutput>,
        ownerUseCase: OwnerUseCase,
        spacesUseCases: app.feed5.FeedRepository,
        communityUseCase: app.community4.CommunityFollowManager,
        spaceWebLinkUrlBuilder: app.media3.MediaUrlBuilder,
        articleWebLinkUrlBuilder: app.media3.StringConverter,
        linkResolver: app.deeplink2.LinkResolver,
        eventBus: app.events7.EventBus,
        trackingManager: analytics3.AnalyticsListener,
        executor: Executor,
    ) : this(
        initialState = SpaceDetailsState(
            hasSecuredStorage = FeatureToggle.SECURITY_AT_COMMUNITY_LEVEL.isEnabled(),
            hasPixelPerfect = FeatureToggle.PIXEL_PERFECT.isEnabled(),
        ),
        executor = executor,
        reducers = listOf(
            getHomePageUrlReducer(),
            ListReducers2.reducer,
            dialogReducer,
            listReducer,
            getContentReducer(),
            textReducer,
            getSetValueReducer(),
            communityReducer,
            getStatusReducer(),
            getToggleReducer(),
            getClearReducer(),
            errorReducer,
            inputReducer,
            BlockListReducers.reducer,
            getSetReducer(),
            BlockListReducers.effectReducer,
            pageStateReducer,
            pageReducer,
            selectionReducer,
            contentReducer,
            visibilityReducer,
            getFeedReducer(),
            loadingReducer,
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
        actionFactory = { action -> HomeStore.wrapAction(action as Action2) },
        sharedReducers = listOf(
            @Suppress("UNCHECKED_CAST")
            (app.state3.ReducerFactory.reducer as Reducer<SpaceDetailsState, Action2>),
            @Suppress("UNCHECKED_CAST")
            (app.reducer3.reducer as Reducer<SpaceDetailsState, Action2>),
        ),
        sharedMiddlewares = listOf(
            UseCaseMiddleware(scope, ownerUseCase),
            ScopeMiddleware(scope),
        ),
    )

    /**
     * Executor handed to BaseStoreImpl, taken unchanged from the constructor argument.
     */
    override val executor: Executor = executor

    /**
     * Own-action middlewares in the order given; from the secondary constructor the list starts
     * with TrackingMiddleware and ends with the calendar OutputCollectionMiddleware.
     */
    override val middlewares: List<Middleware<Action>> = middlewares

    /**
     * Own-action reducers in the order given; from the secondary constructor the list runs from
     * getHomePageUrlReducer to loadingReducer.
     */
    override val reducers: List<Reducer<SpaceDetailsState, Action>> = reducers

    /**
     * Null means no wrapper is set; the secondary constructor always sets one that wraps an
     * Action2 in WrappedAction.
     */
    override val sharedActionWrapper: ((Action) -> Action)? = actionFactory

    /**
     * From the secondary constructor this holds UseCaseMiddleware and ScopeMiddleware, both
     * sharing the store's scope.
     */
    override val sharedMiddlewares: List<Middleware<Action2>> = sharedMiddlewares

    /**
     * From the secondary constructor this holds the two unchecked-cast shared reducers.
     */
    override val sharedReducers: List<Reducer<SpaceDetailsState, Action2>> = sharedReducers
}
