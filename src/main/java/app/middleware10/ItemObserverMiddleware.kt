/*
 * Keeps one live subscription to the space that is the parent of the current post, and dispatches
 * each emitted item as a SpaceObserverAction. The parent id is read before and after next(action),
 * and only a change restarts the collection in scope.
 */
package app.middleware10

import app.store3.Action
import app.store3.ApiFields

import app.content13.SpaceId
import app.content13.SpaceLocator
import app.core.fn.Middleware
import app.core.fn.Next
import app.feed.action.PostDetailsState
import app.feed.action.SpaceObserverAction
import app.feed5.FeedRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ItemObserverMiddleware(
    private val scope: CoroutineScope,
    private val useCases: FeedRepository,
) : Middleware<Action> {
    private var job: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        val state = store.currentState as PostDetailsState
        val oldParent = state.post?.parent?.id
        next(action)
        val newParent = (store.currentState as PostDetailsState).post?.parent?.id

        // If the parent changes from A to B, the collection for A is cancelled and one for B
        // starts. If it changes from A to null, the collection is only cancelled.
        if (oldParent != newParent) {
            job?.cancel()
            newParent?.let {
                job = scope.launch {
                    useCases.observeSpaceByIdentifier(SpaceLocator.ById(SpaceId(it.id)))
                        .collect { item ->
                            store.dispatch(
                                SpaceObserverAction(
                                    item
                                )
                            )
                        }
                }
            }

        }
    }
}
