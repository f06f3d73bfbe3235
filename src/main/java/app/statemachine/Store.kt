/*
 * Declares the store contract, which is to dispatch actions, observe state as a Flow and read the
 * current state. A companion factory builds the implementation from a scope, middlewares and
 * reducers.
 */
package app.statemachine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

public interface Store<S, A> {
    public fun dispatch(action: A)

    public fun getState(): Flow<S>

    public val currentState: S

    public companion object {
        public fun <S : SMState, A : BaseQuery> create(
            initialState: S,
            executionScope: CoroutineScope,
            exceptionHandler: ((Throwable) -> Unit)? = null,
            middlewares: List<Middleware<S, A>>,
            sharedMiddlewares: List<Middleware<S, A>> = emptyList(),
            reducers: List<Reducer<S, A>>,
            sharedReducers: List<Reducer<S, A>> = emptyList()
        ): Store<S, A> {
            // The shared middleware and reducer lists default to empty, and exceptionHandler
            // defaults to null. The arguments are passed positionally in constructor order.
            return BaseStoreImpl(
                initialState,
                executionScope,
                exceptionHandler,
                middlewares,
                sharedMiddlewares,
                reducers,
                sharedReducers
            )
        }
    }
}
