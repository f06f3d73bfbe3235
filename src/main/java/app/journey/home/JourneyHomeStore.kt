/*
 * Builds the home screen store by handing BaseStoreImpl an initial state, an executor, and
 * separate reducer and middleware lists for home intents and for shared Action2 actions. The
 * secondary constructor assembles the standard set: it starts from JourneyHomeState.create(),
 * turns shared actions into HomeActionIntent through toAction, and gives each middleware the
 * coroutine scope and the use case or repository it needs. The primary constructor lets a caller
 * supply every part directly.
 */
package app.journey.home

import app.account2.OwnerUseCase
import analytics3.AnalyticsListener
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.auth.AuthFeature
import app.middleware16.CompletionMiddleware
import app.middleware16.DirectoriesMiddleware
import app.middleware16.DirectoryLoadMiddleware
import app.middleware16.ShortcutRemovalMiddleware
import app.middleware16.ShortcutsMiddleware
import app.middleware16.ShortcutsMiddleware2
import app.middleware16.ShortcutsObserverMiddleware
import app.middleware16.ShortcutsOrderMiddleware
import app.middleware16.TrackingMiddleware
import app.middleware9.UseCaseMiddleware
import app.state3.ReducerFactory
import app.store3.Action
import app.store3.Action2
import app.store3.BaseStoreImpl
import directories.repository.DirectoryRepository
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.Executor
import reducers3.ChangeReducers
import reducers3.FieldReducers
import reducers3.FlagReducers
import reducers3.LinkReducers
import reducers3.ListReducers
import reducers3.PanelReducers
import reducers3.ShortcutReducers

class JourneyHomeStore(
        initialState: JourneyHomeState,
        override val executor: Executor,
        override val sharedActionWrapper: ((Action) -> HomeIntent)?,
        override val sharedReducers: List<Reducer<JourneyHomeState, Action2>>,
        override val reducers: List<Reducer<JourneyHomeState, HomeIntent>>,

        override val sharedMiddlewares: List<Middleware<Action2>>,

        override val middlewares: List<Middleware<HomeIntent>>
) : BaseStoreImpl<JourneyHomeState, HomeIntent>(initialState) {


    companion object {
        /**
         * Wraps a shared Action2 in HomeActionIntent so it fits the store's HomeIntent type.
         */
        private fun toAction(action: Action2): HomeIntent {
            return HomeActionIntent(action)
        }
    }

    /**
     * The same scope is passed to every middleware that takes one, the shortcutsUseCase instance
     * is shared by all four shortcut middlewares that take it, and directoriesUseCase is shared by
     * both directory middlewares.
     */
    constructor(ownerUseCase: OwnerUseCase, scope: CoroutineScope,
                shortcutsUseCase: AuthFeature,
                directoriesUseCase: DirectoryRepository, trackingManager: AnalyticsListener, executor: Executor) : this(
            JourneyHomeState.create(),
            executor,
            { toAction(it as Action2) },
            @Suppress("UNCHECKED_CAST")
            listOf(ReducerFactory.reducer as Reducer<JourneyHomeState, Action2>),
            listOf(
                    ListReducers.reducer,
                    PanelReducers.reducer,
                    ChangeReducers.changeReducer,
                    FieldReducers.reducer,
                    ShortcutReducers.reducer,
                    FlagReducers.identityReducer,
                    LinkReducers.reducer,
                    FlagReducers.toggleReducer,
                    ChangeReducers.statusReducer,
                    FlagReducers.flagReducer
            ),
            listOf(
                    UseCaseMiddleware(scope, ownerUseCase)
            ),
            listOf(
                    CompletionMiddleware(),
                    TrackingMiddleware(trackingManager),
                    DirectoriesMiddleware(scope, directoriesUseCase),
                    ShortcutRemovalMiddleware(),
                    ShortcutsMiddleware(scope, shortcutsUseCase),
                    ShortcutsObserverMiddleware(scope, shortcutsUseCase),
                    DirectoryLoadMiddleware(scope, directoriesUseCase),
                    ShortcutsMiddleware2(scope, shortcutsUseCase),
                    ShortcutsOrderMiddleware(scope, shortcutsUseCase)
            )
    )

}
