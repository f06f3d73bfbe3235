package app.debug

import app.core.fn.Middleware
import app.core.fn.Next
import app.core.fn.Reducer
import app.account2.LocalisationRepository
import app.account2.OwnerUseCase
import app.config.BookmarkFeature
import app.middleware9.UseCaseMiddleware
import app.reducers6.firstReducer
import app.reducers6.flagReducer
import app.reducers6.identityReducer
import app.reducers6.itemReducer
import app.reducers6.secondReducer
import app.reducers6.status
import app.reducers6.valueReducer
import app.state3.ReducerFactory
import app.store.middleware.ConfigurationSyncMiddleware
import app.store.middleware.CopyDebugInfoMiddleware
import app.store.middleware.MessagingTokenSyncMiddleware
import app.store.middleware.SignalOnActionMiddleware
import app.store3.Action2
import app.store3.BaseStoreImpl
import kotlinx.coroutines.CoroutineScope
import app.scope.ScopeMiddleware
import notifications.SyncScheduler
import app.clipboard.CopyUseCase
import java.util.concurrent.Executor

/**
 * Store for the help center screen, combining shared and screen-specific reducers and middlewares
 * over HelpCenterState.
 */
internal class HelpCenterStore(
    initialState: HelpCenterState,
    override val executor: Executor,
    /**
     * Wraps a shared action into this store's action type.
     */
    private val dispatcher: Next?,
    /**
     * List of reducers that are shared across multiple Stores.
     */
    override val sharedReducers: List<Reducer>,
    /**
     * List of Reducers defined for this Store
     */
    override val reducers: List<Reducer>,
    /**
     * List of middlewares that are shared across multiple Stores.
     */
    override val sharedMiddlewares: List<Middleware>,
    /**
     * List of Middlewares defined for this Store
     */
    override val middlewares: List<Middleware>

) : BaseStoreImpl<HelpCenterState, DebugInfoAction>(initialState) {

    /**
     * Convenience constructor that builds the full store from use cases. The initial state takes
     * its localisation from the repository at construction time. Every other field keeps its
     * default.
     */
    constructor(
        ownerUseCase: OwnerUseCase,
        scope: CoroutineScope,
        mobileConfigurationUseCases: BookmarkFeature,
        organizationUseCase: LocalisationRepository,
        copyUseCase: CopyUseCase,
        messagingProvider: SyncScheduler,
        executor: Executor,
    ) : this(
        executor = executor,
        initialState = HelpCenterState(
            organizationLocalisation = organizationUseCase.localisation
        ),
        dispatcher = { action: Action2 -> WrappedAction(action) },
        sharedReducers = listOf(
            ReducerFactory.reducer
        ),
        reducers = listOf(
            firstReducer, identityReducer, secondReducer, status, flagReducer, itemReducer, valueReducer,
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
     * Exposes the wrapper passed at construction. It is null only when a caller passes null to the
     * primary constructor.
     */
    override val sharedActionWrapper: Next? get() = dispatcher
}
