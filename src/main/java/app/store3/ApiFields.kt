package app.store3

/**
 * What a middleware sees of the store that runs it: the live state, the dispatch of its own actions
 * through the whole chain, and the dispatch of shared actions. A is the action type that the
 * middleware handles.
 */
interface ApiFields<A, S> {
    val currentState: S

    infix fun dispatch(action: A)

    fun dispatchShared(action: Action2)
}
