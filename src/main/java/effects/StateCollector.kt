/*
 * Forwards each owner emitted by a flow, including null, to the store as an observed-owner action.
 */
package effects

import app.auth.Owner
import app.reportuser.ObservedOwnerAction
import app.reportuser.Action
import app.store3.ApiFields
import kotlinx.coroutines.flow.FlowCollector

internal class StateCollector(private val store: ApiFields<Action, *>) : FlowCollector<Owner?> {

    override suspend fun emit(value: Owner?) = store.dispatch(ObservedOwnerAction(owner = value))
}
