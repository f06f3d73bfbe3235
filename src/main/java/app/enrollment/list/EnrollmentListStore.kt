package app.enrollment.list

import account.OwnerUseCase
import analytics3.AnalyticsListener
import b81.m0_2
import e81.b0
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
import app.core.fn.Next
import app.core.fn.Reducer
import app.middleware9.UseCaseMiddleware
import app.state3.ReducerFactory
import app.store3.Action2
import app.store3.BaseStoreImpl
import app.media3.PathBuilder
import java.util.concurrent.Executor

/**
 * The reducer and middleware lists are taken as given; lists passed to this constructor replace
 * the defaults instead of adding to them.
 */
class EnrollmentListStore(
    initialState: EnrollmentListState,
    override val executor: Executor,
    private val stateHandler: Next,
    private val sharedReducers20: List<Reducer>,
    override val reducers: List<Reducer>,
    private val sharedMiddlewares20: List<Middleware>,
    override val middlewares: List<Middleware>,
) : BaseStoreImpl<EnrollmentListState>(
    initialState
){
    companion object{

        /**
         * Wraps a shared Action2 so it can be dispatched as this store's Action.
         */
        private fun mapAction(action: Action2): Action {
            return ContentDetailsPresenter(action)
        }

    }
    /**
     * Builds the store with a fresh initial state and the default reducer and middleware lists.
     * The shared middleware and several screen middlewares take the same scope, so their async
     * work runs in that scope.
     */
    constructor(
        ownerUseCase: OwnerUseCase,
        journeysUseCase: JourneysRepository,
        journeyWebLinkUrlBuilder: PathBuilder,
        outputData: b0,
        scope: m0_2,
        trackingManager: AnalyticsListener,
        executor: Executor
    ) : this(
        EnrollmentListState.createInitial(),
        executor,
        ::mapAction,
        listOf(
            ReducerFactory.reducer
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

    override fun getSharedActionWrapper(): Next {
        return stateHandler
    }

    override fun getSharedReducers(): List<Reducer> {
        return sharedReducers20
    }

    override fun getSharedMiddlewares(): List<Middleware> {
        return sharedMiddlewares20
    }

}
