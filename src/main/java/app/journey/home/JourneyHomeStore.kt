package app.journey.home

import app.account2.OwnerUseCase
import analytics3.AnalyticsListener
import app.core.fn.ActionWrapper
import app.core.fn.Middleware
import app.feature.AuthFeature
import app.journey.reducer.DirectoryReducer
import app.journey.reducer.FeatureShortcutsReducer
import app.journey.reducer.LoadingReducer
import app.journey.reducer.OwnerReducer
import app.journey.reducer.ScreenReducer
import app.journey.reducer.ShortcutReducer
import app.journey.reducer.ShortcutsReducer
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
import app.store3.Action2
import app.store3.BaseStoreImpl
import directories.repository.DirectoryRepository
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.Executor

/**
 * Store for the home screen; intents pass through middlewares and reducers into JourneyHomeState,
 * with shared and screen-specific lists kept apart.
 */
class JourneyHomeStore(
        initialState: JourneyHomeState,
        override val executor: Executor,
        override val sharedActionWrapper: ActionWrapper<Action2, HomeIntent>?,
        override val sharedReducers: List<(HomeIntent) -> ((JourneyHomeState) -> JourneyHomeState)>,
        override val reducers: List<(HomeIntent) -> ((JourneyHomeState) -> JourneyHomeState)?>,

        override val sharedMiddlewares: List<Middleware<HomeIntent, JourneyHomeState>>,

        override val middlewares: List<Middleware<HomeIntent, JourneyHomeState>>
) : BaseStoreImpl<HomeIntent, JourneyHomeState>(initialState) {


    companion object {
        /**
         * Wraps a shared Action2 in HomeActionIntent so shared actions enter this store as
         * HomeIntent.
         */
        private fun toAction(action: Action2): HomeIntent {
            return HomeActionIntent(action)
        }
    }

    /**
     * Wires the default setup from use cases and a scope; all middlewares launching work share
     * that scope. The reducer and middleware lists are built in a fixed order, which is kept as
     * given.
     */
    constructor(ownerUseCase: OwnerUseCase, scope: CoroutineScope,
                shortcutsUseCase: AuthFeature,
                directoriesUseCase: DirectoryRepository, trackingManager: AnalyticsListener, executor: Executor) : this(
            JourneyHomeState.create(),
            executor,
            { toAction(it) },
            listOf(ReducerFactory.getReducer()),
            listOf(
                    ShortcutsReducer.reducer(),
                    FeatureShortcutsReducer.observerReducer(),
                    DirectoryReducer.directoryReducer(),
                    DirectoryReducer.shortcutsReducer(),
                    ShortcutReducer.reducer(),
                    OwnerReducer.reducer(),
                    FeatureShortcutsReducer.changeReducer(),
                    FeatureShortcutsReducer.moveReducer(),
                    LoadingReducer.reducer(),
                    ScreenReducer.reducer()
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
