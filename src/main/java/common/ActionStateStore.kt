package common

import app.feed2.StateStore

/**
 * Store of one request's ActionState.
 */
class ActionStateStore(initialState: ActionState) : StateStore<ActionState>(initialState)
