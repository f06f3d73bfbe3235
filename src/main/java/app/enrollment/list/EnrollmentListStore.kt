/*
 * Builds the store for the enrollment list screen and hands its pieces to BaseStoreImpl. The
 * secondary constructor creates the initial state and assembles the default reducers and
 * middlewares from its collaborators, then delegates to the primary constructor. Work runs on two
 * channels: screen lists typed on Action, and shared lists typed on Action2. The property
 * overrides expose the shared lists and the stateHandler function, which maps an Action into the
 * shared form.
 */
package app.enrollment.list

import app.account2.OwnerUseCase
import analytics3.AnalyticsListener
import app.journeys.data.JourneysRepository
import app.middleware13.ChannelSyncMiddleware
import app.middleware13.ChatIdSyncMiddleware
import app.middleware13.FlowCollectingMiddleware
import app.middleware13.JourneyChangeMiddleware
import app.middleware13.JourneyWebLinkMiddleware
import app.middleware13.LoadMiddleware
import app.middleware13.LoadingMiddleware
import app.middleware13.OutputMiddleware
import app.middleware13.ResetErrorMiddleware
import app.middleware13.StakeholderSyncMiddleware
import app.middleware13.TrackingMiddleware
import app.reducers11.ClearSelectionReducer
import app.reducers11.EditorReducer
import app.reducers11.ErrorStateReducer
import app.reducers11.ListOptionsReducer
import app.reducers11.PagingReducer
import app.reducers11.ReviewReducer
import app.reducers11.SelectionReducer
import app.reducers11.SortReducer
import app.reducers11.StatusReducer
import app.reducers11.VisibilityReducer
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.middleware9.UseCaseMiddleware
import app.state3.ReducerFactory
import app.store3.Action
import app.store3.Action2
import app.store3.BaseStoreImpl
import app.media3.PathBuilder
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Takes ready-made lists, so any reducers and middlewares can be supplied directly; the secondary
 * constructor fills in the defaults.
 */
class EnrollmentListStore(
    initialState: EnrollmentListState,
    override val executor: Executor,
    private val stateHandler: (Action) -> Action,
    private val sharedReducers20: List<Reducer<EnrollmentListState, Action2>>,
    override val reducers: List<Reducer<EnrollmentListState, Action>>,
    private val sharedMiddlewares20: List<Middleware<Action2>>,
    override val middlewares: List<Middleware<Action>>,
) : BaseStoreImpl<EnrollmentListState, Action>(
    initialState
){
    companion object{

        /**
         * Precondition: the action must be an Action2, otherwise the cast throws
         * ClassCastException; it is then wrapped in ContentDetailsPresenter.
         */
        private fun mapAction(action: Action): Action {
            return ContentDetailsPresenter(action as Action2)
        }

    }
    /**
     * One scope is shared by every middleware that takes it, and journeysUseCase goes to six of
     * them. outputData reaches only OutputMiddleware. The unchecked cast of ReducerFactory.reducer
     * cannot fail here because generic types are erased at runtime, so a type mismatch would
     * appear only later, as a ClassCastException inside the reducer.
     */
    constructor(
        ownerUseCase: OwnerUseCase,
        journeysUseCase: JourneysRepository,
        journeyWebLinkUrlBuilder: PathBuilder,
        outputData: MutableSharedFlow<ScreenStateEvent>,
        scope: CoroutineScope,
        trackingManager: AnalyticsListener,
        executor: Executor
    ) : this(
        EnrollmentListState.createInitial(),
        executor,
        ::mapAction,
        listOf(
            @Suppress("UNCHECKED_CAST")
            (ReducerFactory.reducer as Reducer<EnrollmentListState, Action2>)
        ),
        listOf(
            SelectionReducer.reducer,
            ErrorStateReducer.reducer,
            EditorReducer.reducer,
            ReviewReducer.reducer,
            ClearSelectionReducer.reducer,
            SortReducer.reducer,
            ListOptionsReducer.reducer,
            PagingReducer.reducer,
            StatusReducer.reducer,
            VisibilityReducer.reducer
        ),
        listOf(
            UseCaseMiddleware(scope, ownerUseCase)
        ),
        listOf(
            LoadMiddleware(),
            ChannelSyncMiddleware(scope, journeysUseCase),
            StakeholderSyncMiddleware(scope, journeysUseCase),
            ChatIdSyncMiddleware(scope, journeysUseCase),
            TrackingMiddleware(trackingManager),
            OutputMiddleware(outputData),
            JourneyWebLinkMiddleware(journeyWebLinkUrlBuilder),
            FlowCollectingMiddleware(scope, journeysUseCase),
            LoadingMiddleware(scope, journeysUseCase),
            JourneyChangeMiddleware(scope, journeysUseCase),
            ResetErrorMiddleware()
        )
    )

    /**
     * Returns stateHandler, which is mapAction when built through the secondary constructor.
     */
    override val sharedActionWrapper: ((Action) -> Action)? get() = stateHandler

    /**
     * Exposes the Action2-typed reducers passed to the constructor.
     */
    override val sharedReducers: List<Reducer<EnrollmentListState, Action2>> get() = sharedReducers20

    override val sharedMiddlewares: List<Middleware<Action2>> get() = sharedMiddlewares20

}
