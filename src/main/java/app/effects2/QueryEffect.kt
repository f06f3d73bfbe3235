/*
 * A middleware that subscribes to a community by id after each action is reduced, and keeps one
 * observer at a time. subscribedId and observer are its shared state. A new id replaces the
 * observer, and completion of the scope's Job unsubscribes the last one.
 */
package app.effects2

import app.community4.CommunityFollowManager
import app.core.fn.Middleware
import app.core.fn.Next
import app.postedit.CommunityObserverAction
import app.postedit.SavePostState
import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import usecase.CommunityObserver

/**
 * Follows the editor's community while its id stays the same, handing each change on as a
 * CommunityObserverAction. The subscription ends when the id changes or the scope is cancelled.
 */
internal class QueryEffect(
    private val scope: CoroutineScope,
    private val communityUseCase: CommunityFollowManager
) : Middleware<Action> {

    private var subscribedId: String? = null
    private var observer: CommunityObserver? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        // The action runs first, so the id read below comes from the reduced state.
        next(action)
        val newId = (store.currentState as SavePostState).communityId
        // A null id keeps the current subscription. The same id does nothing, so repeated actions
        // do not resubscribe.
        if (newId != null && newId != subscribedId) {
            unsubscribe()
            val newObserver = object : CommunityObserver {
                override fun onCommunity(wrapper: CommunityFollowManager.CommunityWrapper) {
                    store.dispatch(CommunityObserverAction(wrapper.community))
                }

                override fun onEmpty() {
                    store.dispatch(CommunityObserverAction(null))
                }
            }
            // This runs only on the first subscription, so the completion handler is attached once
            // per effect.
            if (subscribedId == null) {
                scope.coroutineContext[Job]?.invokeOnCompletion { unsubscribe() }
            }
            subscribedId = newId
            observer = newObserver
            communityUseCase.subscribe(newId, newObserver)
        }
    }

    private fun unsubscribe() {
        // subscribedId is left as it is, so the next id is still compared against the last one.
        val id = subscribedId ?: return
        observer?.let { communityUseCase.unsubscribe(id, it) }
        observer = null
    }
}
