/*
 * Launches an add-reaction request for each RequestReaction action after the reducers have run,
 * tied to the signed-in owner's organization. The call runs in the given coroutine scope, and
 * nothing is dispatched back to the store.
 */
package app.middleware7

import app.store3.Action
import app.store3.ApiFields
import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.error.RequestContext
import app.action.FeedAction
import app.feed.like.FeedState
import app.feed.like.FeedUserAction
import app.reaction.AddReactionUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AddReactionMiddleware2(
    private val addReaction: AddReactionUseCase,
    private val scope: CoroutineScope
) : Middleware<FeedAction> {

    override operator fun invoke(action: FeedAction, store: ApiFields<FeedAction, *>, next: Next<Action>) {
        next(action)

        // The cast throws if the store's state is not a FeedState. Any owner state other than
        // Authenticated leaves orgId null, which skips the request.
        val feedState = store.currentState as FeedState
        val state = feedState.ownerState as? AuthState.Authenticated
        val orgId = state?.owner?.organizationInfo?.id

        if (action is FeedUserAction.RequestReaction && orgId != null) {
            scope.launch {
                addReaction(
                    requestContext = RequestContext(orgId),
                    contentKey = action.resource,
                    reaction = action.reaction,
                    type = if (action.forceAdd) AddReactionUseCase.Type.ADD else null
                )
            }
        }
    }
}
