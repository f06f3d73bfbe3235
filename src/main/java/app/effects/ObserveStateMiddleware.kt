package app.effects

import app.comment.action.ContentDetailsState
import app.store3.ApiFields
import app.store3.Action
import app.comment2.CommentRepository
import app.comment2.ResourceItem
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Starts or restarts the comment observation each time an action changes the commentable entity.
 */
class ObserveStateMiddleware(
    private val scope: CoroutineScope,
    private val useCase: CommentRepository
) : Middleware<Action> {

    private var job: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        val currentItem = (store.currentState as ContentDetailsState).commentableEntityIdentifier
        // Reads the identifier before and after next, so a change made by this action is detected.
        next(action)
        val updatedItem = (store.currentState as ContentDetailsState).commentableEntityIdentifier
        val changed = currentItem != updatedItem
        when(updatedItem) {
            is ResourceItem.Content -> {
                if(changed) {
                    // Cancels the old subscription so comments for an earlier entity never reach
                    // the state. When the new identifier is not Content, the old job is
                    // cancelled as well.
                    job?.cancel()
                    job = scope.launch {
                        useCase.observeComments(updatedItem).collect(StateFlowCollector(store))
                    }
                }
            }
            else -> {
                // Only content items are observed
                if(changed) {
                    job?.cancel()
                    job = null
                }
            }
        }
    }

}
