package app.core.fn

import app.store3.Action
import app.store3.ApiFields

/**
 * A step of a store's chain before the reducers: gets the action, the store that runs it, and the
 * next step, which it may call with the action, with another one, or not at all.
 */
typealias Middleware<A> = (A, ApiFields<A, *>, Next<Action>) -> Unit
