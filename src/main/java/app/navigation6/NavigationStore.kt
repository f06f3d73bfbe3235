/*
 * Assembles the navigation screen's state store on top of BaseStoreImpl, which receives the
 * initial state, an executor, reducers and middlewares. The primary constructor accepts all of
 * these directly. The secondary constructor builds the default state and fixed reducer and
 * middleware lists from the injected use cases, link resolver, URL builder, coroutine scope and
 * analytics listener.
 */
package app.navigation6

import analytics3.AnalyticsListener
import app.account2.OwnerUseCase
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.deeplink2.LinkResolver
import app.feed5.FeedRepository
import app.reducers12.ConnectionReducer
import app.reducers12.ConnectionStatusReducer
import app.reducers12.DetailReducer
import app.reducers12.FilterReducer
import app.reducers12.ItemsReducer
import app.reducers12.ResultsReducer
import app.reducers12.ScreenReducer
import app.reducers12.SelectionReducer
import app.store.middleware3.ArticleLinkMiddleware
import app.store.middleware3.ItemObserverMiddleware
import app.store.middleware3.LinkResolverMiddleware
import app.store.middleware3.ListObserverMiddleware
import app.store.middleware3.MembersLoadEffect
import app.store.middleware3.OwnerStateMiddleware
import app.store.middleware3.TrackingMiddleware
import app.store.middleware3.TypingEventEffect
import app.store3.BaseStoreImpl
import app.store3.SimpleLoadingState
import kotlinx.coroutines.CoroutineScope
import app.logging.LoggingMiddleware
import app.media3.StringConverter
import java.util.concurrent.Executor
import mobilenavigation.MobileNavigationInteractor

/**
 * Every collaborator is injected here, so a store can be built with any reducer and middleware
 * lists, such as a smaller set in tests.
 */
class NavigationStore(
    initialState: NavigationNodeListState,
    override val executor: Executor,
    override val reducers: List<Reducer<NavigationNodeListState, Action>>,
    override val middlewares: List<Middleware<Action>>
) : BaseStoreImpl<NavigationNodeListState, Action>(initialState) {

    /**
     * Starts at RootLevel with no query, owner, node lists or pending web link, and with both
     * refresh states Idle. Six of the middlewares share one CoroutineScope. The feed repository
     * goes to two effects, and the mobile navigation interactor goes to two observers. Both lists
     * reach the base store in the order written here, so reordering entries changes the order the
     * store receives them.
     */
    constructor(
        ownerUseCase: OwnerUseCase,
        spacesUseCases: FeedRepository,
        mobileNavigationUseCase: MobileNavigationInteractor,
        linkResolver: LinkResolver,
        articleWebLinkUrlBuilder: StringConverter,
        scope: CoroutineScope,
        trackingManager: AnalyticsListener,
        executor: Executor
    ) : this(
        initialState = NavigationNodeListState(
            level = NavigationLevel.RootLevel,
            query = null,
            refreshCommunityNavigationState = SimpleLoadingState.Idle,
            refreshMobileNavigationState = SimpleLoadingState.Idle,
            owner = null,
            navigationNodeList = null,
            uiNavigationNodeList = null,
            webLinkUrlToOpen = null
        ),
        executor = executor,
        reducers = listOf(
            SelectionReducer.reducer,
            ItemsReducer.reducer,
            ConnectionStatusReducer.reducer,
            ResultsReducer.reducer,
            ConnectionReducer.reducer,
            FilterReducer.reducer,
            ScreenReducer.dismissReducer,
            ScreenReducer.showReducer,
            ScreenReducer.openReducer,
            ScreenReducer.resetReducer,
            DetailReducer.reducer,
            ScreenReducer.closeReducer
        ),
        middlewares = listOf(
            LoggingMiddleware(),
            TrackingMiddleware(trackingManager),
            MembersLoadEffect(scope, spacesUseCases),
            TypingEventEffect(scope, spacesUseCases),
            ListObserverMiddleware(scope, mobileNavigationUseCase),
            OwnerStateMiddleware(scope, mobileNavigationUseCase),
            ItemObserverMiddleware(scope, ownerUseCase),
            ArticleLinkMiddleware(articleWebLinkUrlBuilder),
            LinkResolverMiddleware(linkResolver)
        )
    )

}
