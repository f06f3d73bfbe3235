package app.store3

/**
 * What a middleware sees of the store that runs it: the live state, and the dispatch of shared
 * actions. A is the action type that the middleware handles.
 */
interface ApiFields<A, S> {
    val currentState: S

    fun dispatchShared(action: Action2)
}
