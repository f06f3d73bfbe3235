package screen

import app.core.fn.Reducer
import app.store3.SimpleLoadingState
import reportstate.ReportCenterState

/**
 * The report centre's reducer: the screen's level, the page's loading, and what the middlewares
 * answer (the instance, the cookie, the page's address).
 */
object ScreenReducer {
    val reducer: Reducer<ScreenState, Action> = { state, action -> reduce(state, action) }

    private fun reduce(state: ScreenState, action: Action): ScreenState = when (action) {
        ScreenAction.Open -> state.copy(level = ReportCenterState.Content)
        ScreenAction.Back, ScreenAction.NavigationClick -> state.copy(level = ReportCenterState.Finished)
        // A load or a refresh opens the page anew and checks the pending reports; a refresh also
        // clears the error, since the middlewares ask for the address and the cookie again.
        is ScreenAction.Load -> state.copy(pageRequested = true, loadState = LoadState.Loading)
        ScreenAction.Refresh -> state.copy(
            pageRequested = true,
            loadState = LoadState.Loading,
            loadingState = if (state.loadingState is SimpleLoadingState.Error) SimpleLoadingState.Idle else state.loadingState,
        )
        ScreenAction.PageStartedSameUrl, ScreenAction.PageStartedOtherUrl ->
            state.copy(pageRequested = false, loadingState = SimpleLoadingState.Loading)
        ScreenAction.PageFinished -> state.copy(loadingState = SimpleLoadingState.Idle, loadState = LoadState.Idle)
        is CookieAction.Token -> state.copy(
            cookie = action.cookie,
            pageRequested = true,
            loadingState = if (state.loadingState is SimpleLoadingState.Error) SimpleLoadingState.Idle else state.loadingState,
        )
        is CookieAction.Error -> state.copy(loadingState = SimpleLoadingState.Error(action.error))
        is InstanceIdAction.Success -> state.copy(instance = action.instance)
        is InstanceIdAction.Error -> state.copy(loadingState = SimpleLoadingState.Error(action.error))
        is SetReport -> state.copy(reportUrl = action.reportUrl, pageRequested = true)
        else -> state
    }
}
