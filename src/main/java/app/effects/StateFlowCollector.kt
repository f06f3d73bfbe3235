/*
 * Forwards each comment list emitted by an observed flow to the store, wrapped in an
 * ObservedCommentsAction, with one dispatch per emission.
 */
package app.effects

import app.store3.Action
import app.store3.ApiFields
import comment.CommentList
import app.comment.action.ObservedCommentsAction
import app.store3.Store
import kotlinx.coroutines.flow.FlowCollector

class StateFlowCollector(private val store: ApiFields<Action, *>): FlowCollector<CommentList> {
    override suspend fun emit(value: CommentList) {
        store.dispatch(ObservedCommentsAction(value))
    }

}
