/*
 * Handles load-more paging for the enrollment list. It compares the cursor before and after the
 * action is reduced; if the cursor changed while a page fetch is running, it dispatches
 * `OnCanceled` and cancels that fetch. On `RequestLoadMore` it checks several conditions: a
 * non-blank cursor, more items available, no load in progress, and an authenticated owner with an
 * organization id. When all hold, it sends `OnStarted` and launches `fetchJourney` from that
 * cursor. The result is dispatched as a `RequestResult`. `syncJob` is the shared handle that both
 * steps read and replace.
 */
package app.middleware13

import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.enrollment.list.EnrollmentListState
import app.enrollment.list.RequestResult
import app.enrollment.list.SearchEvent2
import app.error.RequestContext
import app.helpers.toLanguage
import app.journeys.data.CursorState
import app.journeys.data.JourneysRepository
import app.store3.SimpleLoadingState
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChatIdSyncMiddleware(
    private val scope: CoroutineScope,
    private val useCase: JourneysRepository
) : Middleware<Action> {
    private var syncJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        // 1. [커서 변화 감지 로직] 가공된 상태로 판별 전 변화를 다음으로 전달.
        val oldCursor = (store.currentState as EnrollmentListState).cursor
        next(action)
        val newCursor = (store.currentState as EnrollmentListState).cursor

        if (oldCursor != newCursor) {
            // Only a still-running fetch is treated as stale. `OnCanceled` is dispatched before
            // the job is cancelled.
            syncJob?.takeIf { it.isActive }?.let {
                store.dispatch(RequestResult.OnCanceled)
                it.cancel()
            }
        }

        // 2. 다음 페이지 로드 조건 확인
        val owner = (store.currentState as EnrollmentListState).owner as? AuthState.Authenticated
        // Without an authenticated owner that has an organization id, no page is ever requested.
        val requestContext = owner?.owner?.organizationInfo?.id?.let { RequestContext(it) } ?: return
        val loadState = (store.currentState as EnrollmentListState).journeyMoreLoadingState
        val initialLoadState = (store.currentState as EnrollmentListState).initialLoadingState
        val appliedFilter = (store.currentState as EnrollmentListState).appliedFilter
        val hasMoreItems = (store.currentState as EnrollmentListState).hasMoreItems

        val isCursorExists = !newCursor.isNullOrBlank()
        val isInitialLoading = initialLoadState is SimpleLoadingState.Loading
        val isMoreLoading = loadState is SimpleLoadingState.Loading
        val isLoadMoreAction = action is SearchEvent2.RequestLoadMore

        // Example: cursor "abc", `hasMoreItems` true, both loading states not Loading, and the
        // action is `RequestLoadMore`: a fetch starts. If any one condition fails, nothing
        // happens.
        if (isCursorExists && hasMoreItems && !isInitialLoading && !isMoreLoading && isLoadMoreAction) {

            syncJob?.cancel()
            // `OnStarted` goes through `next`, like the incoming action, while results go through
            // `store.dispatch`.
            next(RequestResult.OnStarted)

            syncJob = scope.launch {
                val result =
                    useCase.fetchJourney(requestContext, appliedFilter, requireNotNull(newCursor))
                // Any `CursorState` other than `Error` or `Success` is treated as a last page: no
                // more items and no cursor.
                val resultEffect = when (result) {
                    is CursorState.Error -> RequestResult.OnFailed(result.error.toLanguage())
                    is CursorState.Success -> RequestResult.OnSucceed(
                        hasMore = result.hasMore,
                        cursor = result.cursor
                    )

                    else -> RequestResult.OnSucceed(
                        hasMore = false,
                        cursor = null
                    )
                }
                // The field is cleared only if it still refers to this coroutine, so a newer job
                // is not lost. It is cleared before dispatching, so if the result changes the
                // cursor and passes back through this middleware, the check above will not cancel
                // this still-running job.
                if (syncJob === coroutineContext[Job]) syncJob = null
                store.dispatch(resultEffect)
            }
        }
    }
}
