/*
 * Middleware that, for a saved item action, launches an update of that item for the configured
 * subject type in the given scope. A running update is never cancelled by a new action; the new
 * action's update is skipped instead, though the action itself still passes down the chain.
 */
package app.registration.middleware

import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.resource.SubjectType
import saveditem.SavedItemAction
import saveditem.SavedItemRepository

class SavedItemMiddleware(
    private val scope: CoroutineScope,
    private val savedItemUseCase: SavedItemRepository,
    private val resourceType: SubjectType
) : (Action, ApiFields<*, *>, (Action) -> Unit) -> Unit {

    private var job: Job? = null

    override fun invoke(action: Action, store: ApiFields<*, *>, next: (Action) -> Unit) {
        next(action)
        if (action is SavedItemAction) {
            // A new update starts only when no previous one is still running
            if (job == null || !job?.isActive!!) {
                job?.cancel()
                job = scope.launch {
                    savedItemUseCase.updateItem(action.id, resourceType)
                }
            }
        }
    }

}
