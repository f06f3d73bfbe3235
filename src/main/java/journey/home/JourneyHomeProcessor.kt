package journey.home

import app.account2.OwnerUseCase
import app.core.fn.Middleware
import app.core.fn.Next
import app.core.fn.Reducer
import app.event3.AppAction
import app.middleware9.UseCaseMiddleware
import app.state3.ReducerFactory
import app.store3.Action
import app.store3.Action2
import app.store3.ApiFields
import app.store3.ArticleId
import app.store3.BaseStoreImpl
import app.store3.Store
import journey.screen2.ScreenState
import journey.screen2.ViewState
import journey.screen2.map
import journeys.AppState
import journeys.Status
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The journeys home's store: the owner's state comes in as a shared action, the home's commands
 * set its status and tabs, and a refresh hands the home's view state to the two lists (stateFlow
 * to my journeys, eventFlow to the assignments), which load their first page again.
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

    constructor(
        ownerUseCase: OwnerUseCase,
        scope: CoroutineScope,
        stateFlow: MutableSharedFlow<ViewState>,
        eventFlow: MutableSharedFlow<ViewState>,
        executor: Executor,
    ) : this(
        initialState = AppState(),
        executor = executor,
        sharedActionWrapper = { SharedHomeAction(it as Action2) },
        sharedReducers = listOf(
            @Suppress("UNCHECKED_CAST")
            (ReducerFactory.reducer as Reducer<AppState, Action2>),
        ),
        reducers = listOf(::reduce),
        sharedMiddlewares = listOf(UseCaseMiddleware(scope, ownerUseCase)),
        middlewares = listOf(RefreshMiddleware(stateFlow, eventFlow)),
    )

    fun process(command: JourneyHomeCommand) {
        dispatch(command)
    }
}

/**
 * A shared action (the owner's state, a clear) as it travels through the home's store.
 */
internal data class SharedHomeAction(override val sharedAction: Action2) : AppAction, ArticleId

private fun reduce(state: AppState, action: AppAction): AppState =
    when (action) {
        JourneyHomeCommand.Start -> state.copy(status = Status.Active)
        JourneyHomeCommand.NavigateBack -> state.copy(status = Status.Finished(fromUp = true))
        JourneyHomeCommand.Reset -> AppState(ownerState = state.ownerState)
        is JourneyHomeCommand.ShowTabs -> state.copy(journeySelection = state.journeySelection.copy(tabs = action.tabs))
        is JourneyHomeCommand.SelectTab -> state.copy(journeySelection = state.journeySelection.copy(selected = action.tab))
        else -> state
    }

/**
 * After a refresh is reduced, hands the home's view state to both lists.
 */
private class RefreshMiddleware(
    private val stateFlow: MutableSharedFlow<ViewState>,
    private val eventFlow: MutableSharedFlow<ViewState>,
) : (AppAction, ApiFields<AppAction, *>, Next<Action>) -> Unit {

    override fun invoke(action: AppAction, store: ApiFields<AppAction, *>, next: Next<Action>) {
        next(action)

        if (action is JourneyHomeCommand.Refresh) {
            @Suppress("UNCHECKED_CAST")
            val home = store as Store<AppState, AppAction>
            (map(home, home.currentState) as? ScreenState.Details)?.let {
                stateFlow.tryEmit(it.screenState)
                eventFlow.tryEmit(it.screenState)
            }
        }
    }
}
