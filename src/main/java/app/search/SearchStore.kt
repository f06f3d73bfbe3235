/*
 * Assembles the search store by handing BaseStoreImpl the reducers and middlewares it runs over
 * SearchState. The secondary constructor takes use cases, link resolution, analytics, language, a
 * coroutine scope and an executor, builds every reducer and middleware from them, and always
 * starts from an empty SearchState. Shared actions are typed Action2 and have their own reducer
 * and middleware lists, kept apart from the lists for the screen's own Action type.
 */
package app.search

import analytics3.AnalyticsListener
import app.account2.HostProvider
import app.account2.OwnerUseCase
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.deeplink2.LinkResolver
import app.helpers.LanguageProvider
import app.middleware9.UseCaseMiddleware
import app.reducer8.LoadReducer
import app.reducer8.SearchReducer
import app.reducer8.SelectionReducer
import app.reducer8.StatusReducer
import app.reducer8.ViewReducer
import app.state3.ReducerFactory
import app.store3.Action2
import app.store3.BaseStoreImpl
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import search.middleware.CoveoTrackingMiddleware
import search.middleware.LinkResolveMiddleware
import search.middleware.OwnerLookupMiddleware
import search.middleware.OwnerResolveMiddleware
import search.middleware.ResetMiddleware
import search.middleware.SearchMiddleware
import search.middleware.TrackingMiddleware
import usecase.OwnerUseCase as SearchUseCase

/**
 * Takes every list ready-made, plus an initial state, with no defaults; the secondary constructor
 * is the one that fills them.
 */
class SearchStore(
    initialState: SearchState,
    override val executor: Executor,
    override val sharedActionWrapper: ((app.store3.Action) -> Action)?,
    override val sharedReducers: List<Reducer<SearchState, Action2>>,
    override val reducers: List<Reducer<SearchState, Action>>,
    override val sharedMiddlewares: List<Middleware<Action2>>,
    override val middlewares: List<Middleware<Action>>,
) : BaseStoreImpl<SearchState, Action>(
    initialState
) {
    /**
     * The wrapper lambda casts each incoming shared action to Action2 and wraps it in
     * SharedActionWrapper. The reducers are listed with StatusReducer's start, noop and toggle
     * reducers between the view reducer and the selection reducer, and its finish reducer last.
     * The one scope is shared by the owner use case middleware and by every search middleware that
     * takes a scope.
     */
    constructor(
        ownerUseCase: OwnerUseCase,
        searchUseCase: SearchUseCase,
        linkResolver: LinkResolver,
        hostProvider: HostProvider,
        scope: CoroutineScope,
        trackingManager: AnalyticsListener,
        languageProvider: LanguageProvider,
        executor: Executor
    ) : this(
        executor = executor,
        sharedActionWrapper = { action ->
            // Wrap
            SharedActionWrapper(action as Action2)
        },
        sharedReducers = listOf(
            @Suppress("UNCHECKED_CAST")
            (ReducerFactory.reducer as Reducer<SearchState, Action2>)
        ),
        reducers = listOf(
            LoadReducer.reducer,
            SearchReducer.reducer,
            ViewReducer.reducer,

            StatusReducer.startReducer,
            StatusReducer.noopReducer,
            StatusReducer.toggleReducer,

            SelectionReducer.reducer,
            StatusReducer.finishReducer,
        ),
        sharedMiddlewares = listOf(
            UseCaseMiddleware(
                scope = scope,
                useCase = ownerUseCase
            )
        ),
        middlewares = listOf(
            ResetMiddleware(),

            // Tracking
            TrackingMiddleware(
                trackingManager
            ),
            CoveoTrackingMiddleware(
                scope,
                trackingManager,
                languageProvider
            ),

            OwnerResolveMiddleware(
                scope,
                searchUseCase
            ),
            SearchMiddleware(
                scope,
                searchUseCase,
            ),
            OwnerLookupMiddleware(
                scope,
                searchUseCase
            ),
            LinkResolveMiddleware(
                linkResolver,
                hostProvider
            )
        ),
        initialState = SearchState()
    )
}
