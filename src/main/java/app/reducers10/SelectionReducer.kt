package app.reducers10

import app.core.fn.Reducer
import app.postedit.InstanceObserverAction

/**
 * Replaces the instance outright, including with whatever value the action carries.
 */
internal val instanceReducer: Reducer = { state, action ->
    if (action is InstanceObserverAction) {
        state.copy(instance = action.instance)
    } else state
}
