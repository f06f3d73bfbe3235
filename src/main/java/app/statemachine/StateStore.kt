/*
 * Implements a store that processes actions strictly one after another. dispatch wraps each action
 * in a lazily started job and emits it into a shared flow, whose collector joins the jobs in turn.
 * Each action passes through the shared middlewares, then the regular middlewares, and finally
 * every reducer in list order. The result is assigned to a delegated property, which publishes it
 * to a StateFlow only when it differs from the previous state.
 */
package app.statemachine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class BaseStoreImpl<S : SMState, A : BaseQuery>(
    initialState: S,
    val executionScope: CoroutineScope,
    private val exceptionHandler: ((Throwable) -> Unit)?,
    private val middlewares: List<Middleware<S, A>>,
    private val sharedMiddlewares: List<Middleware<S, A>>,
    private val reducers: List<Reducer<S, A>>,
    private val sharedReducers: List<Reducer<S, A>>
) : Store<S, A> {
    private val stateFlow = MutableStateFlow(initialState)
    /**
     * Every assignment goes through ObservedStateProperty.afterChange, which is the only place
     * that writes to stateFlow.
     */
    private var _currentState: S by ObservedStateProperty(initialState, this)

    // Each dispatched action becomes a lazily started job; the jobs are joined one after
    // another, so actions are processed in the order they were dispatched.
    private val actionChannel: MutableSharedFlow<Job> =
        MutableSharedFlow(1, Int.MAX_VALUE, BufferOverflow.SUSPEND)

    init {
        // join starts a lazy job and suspends until it finishes, so the next job does not begin
        // until the previous one is done.
        actionChannel
            .onEach { it.join() }
            .launchIn(
                executionScope
            )
    }

    /**
     * Dispatch an action to the middlewares and reducers.
     */
    override fun dispatch(action: A) {
        actionChannel.tryEmit(
            executionScope.launch(start = CoroutineStart.LAZY) {
                process(action)
            }
        )
    }

    /**
     * Get the current state's stream.
     */
    override fun getState(): Flow<S> {
        return stateFlow
    }

    /**
     * Get the current state.
     */
    override val currentState: S
        get() = _currentState

    private suspend fun process(action: A) {
        sharedMiddlewareChain(0).invoke(action)
    }

    private fun processAsync(action: BaseQuery) {
        // Reducers fold from a snapshot of the current state; for example, with [r1, r2] the
        // result is r2.reduce(r1.reduce(s, a), a). With no reducers, the unchanged state is
        // reassigned and nothing is published.
        var newState = _currentState
        beforeReduce(action)
        val mwaAction = asStoreAction(action)

        reducers.forEach {
            newState = it.reduce(newState, mwaAction)
        }
        setCurrentState(newState)
    }

    private fun beforeReduce(action: BaseQuery): SideEffect? {
        return null
    }

    @Suppress("UNCHECKED_CAST")
    private fun asStoreAction(action: BaseQuery): A {
        // Because of erasure this cast is not checked at runtime; a mismatched action fails only
        // where A's members are used.
        return action as A
    }

    private fun setCurrentState(state: S) {
        _currentState = state
    }

    /**
     * Each Next builds the following link only when it is invoked. With two middlewares, index 0
     * runs middlewares[0], index 1 runs middlewares[1], and index 2 runs processAsync. If a
     * middleware never invokes its Next, the reducers are not reached.
     */
    private fun middlewareChain(index: Int): Next<BaseQuery> {
        return if (index == middlewares.size) {
            Next { action: BaseQuery ->
                processAsync(action)
            }
        } else {
            Next { action: BaseQuery ->
                middlewares[index].process(
                    asStoreAction(action),
                    this@BaseStoreImpl,
                    middlewareChain(index = index + 1)
                )
            }
        }
    }

    /**
     * Reaching the end of the shared list starts the regular chain at index 0, so shared
     * middlewares run first.
     */
    private fun sharedMiddlewareChain(index: Int): Next<BaseQuery> {
        return if (index == sharedMiddlewares.size) {
            Next { action: BaseQuery ->
                middlewareChain(0).invoke(action)
            }
        } else {
            Next { action: BaseQuery ->
                beforeReduce(action)
                sharedMiddlewares[index].process(
                    asStoreAction(action),
                    this@BaseStoreImpl,
                    sharedMiddlewareChain(index = index + 1)
                )
            }
        }
    }

    private class ObservedStateProperty<S : SMState>(
        value: S,
        private val store: BaseStoreImpl<S, *>
    ) : ObservableProperty<S>(value) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: S,
            newValue: S
        ) {
            // The comparison uses equals, so assigning a state equal to the current one publishes
            // nothing.
            if (oldValue != newValue) {
                store.stateFlow.value = newValue
            }
        }
    }
}
