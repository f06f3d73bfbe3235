/*
 * On InstanceObserverAction, stores the action's instance as communityDetails; every other action
 * returns the state unchanged.
 */
package app.reducers10

import app.core.fn.Reducer
import app.postedit.SavePostState
import app.store3.Action
import app.postedit.InstanceObserverAction

internal val instanceReducer: Reducer<SavePostState, Action> = { state, action ->
    if (action is InstanceObserverAction) {
        state.copy(communityDetails = action.instance)
    } else state
}
