/*
 * Defines the store that applies DebugInfoAction to HelpCenterState. The secondary constructor
 * builds the full setup: initial state from the localisation repository, a wrapper that turns
 * shared Actions into WrappedAction, one shared reducer, seven store reducers, two shared
 * middlewares and four store middlewares. The store middlewares cover configuration sync, copying
 * debug info to the clipboard and messaging token sync. The primary constructor takes these lists
 * as given and exposes them to BaseStoreImpl through its overridden properties.
 */
package app.debug

import app.core.fn.Middleware
import app.core.fn.Reducer
import app.account2.LocalisationRepository
import app.account2.OwnerUseCase
import app.config.BookmarkFeature
import app.middleware9.UseCaseMiddleware
import app.reducers6.CompositeReducer.firstReducer
import app.reducers6.CompositeReducer.identityReducer
import app.reducers6.CompositeReducer.secondReducer
import app.reducers6.FlagReducer
import app.reducers6.ItemReducer
import app.reducers6.StatusReducer
import app.reducers6.ValueReducer
import app.state3.ReducerFactory
import app.store.middleware.ConfigurationSyncMiddleware
import app.store.middleware.CopyDebugInfoMiddleware
import app.store.middleware.MessagingTokenSyncMiddleware
import app.store.middleware.SignalOnActionMiddleware
import app.store3.Action
import app.store3.Action2
import app.store3.BaseStoreImpl
import kotlinx.coroutines.CoroutineScope
import app.scope.ScopeMiddleware
import notifications.SyncScheduler
import app.clipboard.ClipboardUseCase
import java.util.concurrent.Executor

/**
 * Taking every reducer, middleware and the wrapper as parameters lets another setup be injected
 * without the secondary constructor. dispatcher may be null, and sharedActionWrapper hands it on
 * unchanged.
 */
internal class HelpCenterStore(
    initialState: HelpCenterState,
    override val executor: Executor,
    /**
     * Wraps a shared action into this store's action type.
     */
    private val dispatcher: ((Action) -> DebugInfoAction)?,
    /**
     * List of reducers that are shared across multiple Stores.
     */
    override val sharedReducers: List<Reducer<HelpCenterState, Action2>>,
    /**
     * List of Reducers defined for this Store
     */
    override val reducers: List<Reducer<HelpCenterState, DebugInfoAction>>,
    /**
     * List of middlewares that are shared across multiple Stores.
     */
    override val sharedMiddlewares: List<Middleware<Action2>>,
    /**
     * List of Middlewares defined for this Store
     */
    override val middlewares: List<Middleware<DebugInfoAction>>

) : BaseStoreImpl<HelpCenterState, DebugInfoAction>(initialState) {

    /**
     * The region is read once, when the initial state is built. The wrapper lambda casts each
     * incoming Action to Action2, so an Action that is not an Action2 throws ClassCastException.
     * The shared reducer is cast without a runtime check because generic types are erased. The
     * lists keep the order written here.
     */
    constructor(
        ownerUseCase: OwnerUseCase,
        scope: CoroutineScope,
        mobileConfigurationUseCases: BookmarkFeature,
        organizationUseCase: LocalisationRepository,
        copyUseCase: ClipboardUseCase,
        messagingProvider: SyncScheduler,
        executor: Executor,
    ) : this(
        executor = executor,
        initialState = HelpCenterState(
            organizationLocalisation = organizationUseCase.getLocalisation()
        ),
        dispatcher = { action: Action -> WrappedAction(action as Action2) },
        sharedReducers = listOf(
            @Suppress("UNCHECKED_CAST")
            (ReducerFactory.reducer as Reducer<HelpCenterState, Action2>)
        ),
        reducers = listOf(
            firstReducer, identityReducer, secondReducer, StatusReducer.reducer, FlagReducer.reducer, ItemReducer.reducer, ValueReducer.reducer,
        ),
        sharedMiddlewares = listOf(
            UseCaseMiddleware(scope, ownerUseCase),
            ScopeMiddleware(scope),
        ),
        middlewares = listOf(
            SignalOnActionMiddleware(),
            ConfigurationSyncMiddleware(scope, mobileConfigurationUseCases),
            CopyDebugInfoMiddleware(copyUseCase),
            MessagingTokenSyncMiddleware(scope, messagingProvider),
        )
    )

    /**
     * Reads dispatcher on every access, so this is null whenever no wrapper was supplied.
     */
    override val sharedActionWrapper: ((Action) -> DebugInfoAction)? get() = dispatcher
}
