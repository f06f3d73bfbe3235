/*
 * After each action is reduced, restarts a coroutine that streams locally stored content and
 * dispatches each emission as ObservedContentAction, but only when the observed identifier or the
 * authenticated organization id has changed. The state is read before and after next, so the
 * comparison reflects only what this action changed. The single job field keeps one watch running
 * at a time.
 */
package app.effects

import app.store3.ApiFields
import app.auth.AuthState
import app.store3.Action
import app.comment.action.ContentDetailsState
import app.comment.action.ObservedContentAction
import app.content2.ContentRepository
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Store
import app.store3.UiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DocumentWatchMiddleware(private val scope: CoroutineScope, private val useCase: ContentRepository) :
    Middleware<Action> {
    private var job: Job? = null
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        val before = store.currentState as ContentDetailsState
        val beforeId = before.observedContentIdentifier
        val organizationIdBefore =
            (before.ownerState as? AuthState.Authenticated)?.owner?.organizationInfo?.id
        next(action)
        val after = store.currentState as ContentDetailsState
        val afterId = after.observedContentIdentifier
        val organizationIdAfter =
            (after.ownerState as? AuthState.Authenticated)?.owner?.organizationInfo?.id
        val hasChanged = !(beforeId == afterId && organizationIdBefore == organizationIdAfter)
        // Example: identifier A with organization 1 both before and after gives hasChanged false,
        // so the current watch is kept; switching to identifier B relaunches it.
        if (afterId == null || hasChanged == false || organizationIdAfter == null) return
        job?.cancel()
        job = scope.launch {
            useCase.getLocalContent(afterId).collect {
                store.dispatch(ObservedContentAction(it))
            }
        }
    }
}
