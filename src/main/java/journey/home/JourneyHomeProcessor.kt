/*
 * Builds the journeys home's store from a fixed set of reducers and middlewares and lets the
 * screen send it commands. Commands sent through process are dispatched to the store. Its reducers
 * include reduce for the screen's lifecycle and tab commands. The owner's state arrives as a
 * shared action wrapped in SharedHomeAction.
 */
package journey.home

import app.account2.OwnerUseCase
import app.middleware18.JourneyFilterMiddleware
import app.middleware18.ResetMiddleware
import app.middleware18.SecondaryStreamMiddleware
import app.middleware18.SourceStreamMiddleware
import app.reducer10.NavigationReducers
import app.reducer10.SearchReducers
import app.reducer10.SelectionReducers
import app.core.fn.Middleware
import app.core.fn.Next
import app.core.fn.Reducer
import app.event3.AppAction
import app.middleware9.UseCaseMiddleware
import app.state3.ReducerFactory
import app.store3.Action
import app.store3.Action2
import app.store3.ArticleId
import app.store3.BaseStoreImpl
import journeys.AppState
import journeys.Status
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * The journeys home's store: the owner's state comes in as a shared action, the home's commands
 * set its status and tabs, and the two lists report their load states (stateFlow from my journeys,
 * eventFlow from the assignments), from which the journey filter offers the tabs.
 */
class JourneyHomeProcessor(
    initialState: AppState,
    override val executor: Executor,
    override val sharedActionWrapper: ((Action) -> AppAction)?,
    override val sharedReducers: List<Reducer<AppState, Action2>>,
    override val reducers: List<Reducer<AppState, AppAction>>,
    override val sharedMiddlewares: List<Middleware<Action2>>,
    override val middlewares: List<Middleware<AppAction>>,
) : BaseStoreImpl<AppState, AppAction>(initialState) {

    /**
     * Wires the home's fixed setup: it starts from a default AppState and wraps each shared action
     * as SharedHomeAction. Every shared action must be an Action2, or the cast throws. It reuses
     * the shared ReducerFactory reducer cast to this state type and lets the owner use case feed
     * the shared middleware. stateFlow goes to the secondary stream middleware and eventFlow to
     * the source one.
     */
    constructor(
        ownerUseCase: OwnerUseCase,
        scope: CoroutineScope,
        stateFlow: Flow<enrollment2.ScreenStateEvent>,
        eventFlow: Flow<app.enrollment.list.ScreenStateEvent>,
        executor: Executor,
    ) : this(
        initialState = AppState(),
        executor = executor,
        sharedActionWrapper = { SharedHomeAction(it as Action2) },
        sharedReducers = listOf(
            @Suppress("UNCHECKED_CAST")
            (ReducerFactory.reducer as Reducer<AppState, Action2>),
        ),
        reducers = listOf(
            ::reduce,
            NavigationReducers.journeyReducer,
            NavigationReducers.visibilityReducer,
            SearchReducers.reducer,
            SelectionReducers.reducer,
        ),
        sharedMiddlewares = listOf(UseCaseMiddleware(scope, ownerUseCase)),
        middlewares = listOf(
            SecondaryStreamMiddleware(scope, stateFlow),
            SourceStreamMiddleware(scope, eventFlow),
            JourneyFilterMiddleware(),
            ResetMiddleware(),
        ),
    )

    /**
     * The screen's single entry point: each command goes to dispatch unchanged.
     */
    fun process(command: JourneyHomeCommand) {
        dispatch(command)
    }
}

/**
 * A shared action (the owner's state, a clear) as it travels through the home's store.
 */
internal data class SharedHomeAction(override val sharedAction: Action2) : AppAction, ArticleId

/**
 * Handles only Start, NavigateBack, Reset and ShowTabs. Every other action, SelectTab and
 * SetSelection included, returns the state unchanged here.
 */
private fun reduce(state: AppState, action: AppAction): AppState =
    when (action) {
        // Start sets the screen active again, even if it had finished or was loading.
        JourneyHomeCommand.Start -> state.copy(status = Status.Active)
        JourneyHomeCommand.NavigateBack -> state.copy(status = Status.Finished(fromUp = true))
        // Reset begins again from a fresh AppState but keeps the owner's state. The tabs fall back
        // to JOURNEYS alone with none selected, and both load states return to
        // NotInitializedState.
        JourneyHomeCommand.Reset -> AppState(ownerState = state.ownerState)
        is JourneyHomeCommand.ShowTabs -> state.copy(journeySelection = state.journeySelection.copy(tabs = action.tabs))
        else -> state
    }
