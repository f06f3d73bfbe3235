/*
 * Reacts to a submit action by reading the member, organization and reason from the current report
 * state and running the report use case in a coroutine, then dispatching the success or failure
 * action through the store.
 */
package effects

import app.core.fn.Middleware
import app.core.fn.Next
import app.report2.ReportReason
import app.report2.ReportState
import app.reportuser.Action
import app.reportuser.FailureAction
import app.reportuser.ReportAction
import app.reportuser.ReportUserState
import app.store3.ApiFields
import usecases.ReportUserUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class FetchMiddleware(private val scope: CoroutineScope, private val useCase: ReportUserUseCase) : Middleware<Action> {

    private var job: Job? = null

    private fun fetchAndDispatch(store: ApiFields<Action, *>, next: Next<app.store3.Action>, organizationId: String, memberId: String, reason: ReportReason) {
        // The started action goes to the next middleware before any earlier request is cancelled
        // and the new one is launched.
        next(FailureAction.OnStarted)
        job?.cancel()
        job = scope.launch {
            when (val result = useCase.reportUser(organizationId, memberId, reason)) {
                is ReportState.Dismissed -> store.dispatch(FailureAction.OnSucceed)
                is ReportState.ErrorState -> store.dispatch(FailureAction.OnFailed(result.error))
            }
        }
    }

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        // Every action is passed on before this middleware acts, so submits reach later handlers
        // even when no request starts.
        next(action)
        if (action !is ReportAction.Submit) return
        val state = store.currentState as ReportUserState
        val memberId = state.userId
        val organizationId = state.owner?.organizationInfo?.id
        val reason = state.selectedReason
        // A missing member, organization or reason ends here silently, with no started or failure
        // action.
        if (memberId == null || organizationId == null || reason == null) return
        fetchAndDispatch(store, next, organizationId, memberId, reason)
    }
}
