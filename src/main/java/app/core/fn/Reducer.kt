package app.core.fn

/**
 * Makes the next state from the current state and an action.
 */
typealias Reducer<S, A> = (S, A) -> S

fun <S, A> Reducer(reduce: (S, A) -> S): Reducer<S, A> = reduce
