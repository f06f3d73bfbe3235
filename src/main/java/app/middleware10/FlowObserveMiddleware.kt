/*
 * Keeps one live subscription to CommentRepository.observeComments while the commented resource is
 * a ResourceItem.Post. After each action passes through next, the resource is compared with its
 * earlier value. A change to a new post restarts the collection, and a change to any other
 * resource or to null stops it. Each emitted value is sent back to the store as
 * ObservedPostCommentsAction.
 */
package app.middleware10

import app.store3.ApiFields
import app.comment2.CommentRepository
import app.comment2.ResourceItem
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.feed.action.ObservedPostCommentsAction
import app.feed.action.PostDetailsState
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FlowObserveMiddleware(
    private val scope: CoroutineScope,
    private val useCase: CommentRepository
) : Middleware<Action> {

    private var loadJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        val before = (store.currentState as PostDetailsState).commentableEntityIdentifier
        next(action)
        val after = (store.currentState as PostDetailsState).commentableEntityIdentifier
        val changed = before != after
        when (after) {
            is ResourceItem.Post -> {
                if (changed) {
                    // Cancel the previous collection before subscribing to the new post.
                    loadJob?.cancel()
                    loadJob = scope.launch {
                        useCase.observeComments(after).collect { value ->
                            store.dispatch(ObservedPostCommentsAction(value))
                        }
                    }
                }
            }

            else -> if (changed) {
                loadJob?.cancel()
                loadJob = null
            }
        }
    }

}
