package middleware2

import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.report6.ReportUseCase
import app.store3.ApiFields
import screen.Action
import screen.ScreenAction
import screen.ScreenState
import screen.SetReport
import app.store3.SimpleLoadingState
import app.url.withHeadlessMode

/**
 * Middleware that keeps the report URL in the state in sync with the authenticated owner and the instance.
 * The URL is rebuilt on refresh, on a loading error, or when the owner or instance changes.
 */
class ReportMiddleware(
    private val reportUseCase: ReportUseCase,
) : Middleware<Action> {
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        // The state is read before and after next so that owner and instance changes made by this
        // same action are seen.
        val before = store.currentState as ScreenState
        next(action)
        val after = store.currentState as ScreenState
        val beforeOwner = before.authState.let { (it as? AuthState.Authenticated)?.owner }
        val beforeInstance = before.instance
        val afterOwner = after.authState.let { (it as? AuthState.Authenticated)?.owner }
        val afterInstance = after.instance

        val isRefresh = action is ScreenAction.Refresh
        // Checked after next, so the error state set by this action counts, not the state before
        // it.
        val isLoadingError = action is ScreenAction.LoadingStateChanged &&
            (store.currentState as ScreenState).loadingState is SimpleLoadingState.Error
        val ownerOrInstanceChanged = beforeOwner != afterOwner || beforeInstance != afterInstance

        // No URL is built without an authenticated owner and an instance; when either is missing
        // the stored URL is left as it is.
        if (afterOwner != null && afterInstance != null &&
            (isRefresh || ownerOrInstanceChanged || isLoadingError)
        ) {
            // A null result from the use case skips headless mode and is stored as null, which
            // clears the URL.
            val reportUrl = reportUseCase.buildReportsUrl(afterOwner, afterInstance)?.let {
                it.withHeadlessMode()
            }
            // Dispatching only on a change stops a needless SetReport on every refresh.
            if (after.reportUrl != reportUrl) {
                store.dispatch(SetReport(reportUrl))
            }
        }
    }
}
