package app.store3

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.fn.Middleware
import app.core.fn.Next
import app.core.fn.Reducer
import java.util.concurrent.Executor
import kotlin.properties.Delegates

abstract class BaseStoreImpl<S : UiState, A : Action>(
    initialState: S,
) : Store<S, A> {
    abstract val reducers: List<Reducer<S, A>>
    abstract val middlewares: List<Middleware<A>>
    abstract val executor: Executor

    open val sharedReducers: List<Reducer<S, Action2>> = emptyList()
    open val sharedMiddlewares: List<Middleware<Action2>> = emptyList()
    open val sharedActionWrapper: ((Action) -> A)? = null

    private val mutableState = MutableLiveData(initialState)
    /**
     * Assigning an equal state is ignored, so observers of state see only real changes. The reduce
     * runs on the store's executor: on the main thread the state is set at once, from another
     * thread it is posted to the main thread, as LiveData takes it.
     */
    private var _currentState: S by Delegates.observable(initialState) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            if (Looper.myLooper() == Looper.getMainLooper()) mutableState.value = newValue else mutableState.postValue(newValue)
        }
    }

    /**
     * The position of the current middleware to be executed, starting from zero.
     */
    private val chainAt: (i: Int) -> (Action) -> Unit = { index ->
        if (index == middlewares.size) {
            { action -> reduce(action) }
        } else {
            { action ->
                middlewares[index](applySharedWrapper(action), this, chainAt(index + 1))
            }
        }
    }

    /**
     * The position of the current shared middleware to be executed, starting from zero.
     * Shared middleware is executed first and has its own chain executed after.
     */
    private val sharedChainAt: (i: Int) -> (Action) -> Unit = { index ->
        if (index == sharedMiddlewares.size) {
            { action -> chainAt(0)(action) }
        } else {
            { action ->
                val sharedAction = action.unwrapSharedAction()
                // Actions with no shared payload skip this shared middleware and go straight to
                // the next one.
                if (sharedAction != null) {
                    sharedMiddlewares[index](
                        sharedAction,
                        object : ApiFields<Action2, S> {
                            // Shared middleware reads live state and can dispatch only shared
                            // actions, never the store's own A.
                            override val currentState get() = this@BaseStoreImpl.currentState
                            override fun dispatch(action: Action2) = dispatchShared(action)
                            override fun dispatchShared(action: Action2) = this@BaseStoreImpl.dispatchShared(action)
                        },
                        sharedChainAt(index + 1)
                    )
                } else {
                    sharedChainAt(index + 1)(action)
                }
            }
        }
    }

    override val state: LiveData<S> = mutableState

    override val currentState get() = _currentState

    override fun dispatchShared(action: Action2) {
        executor.execute { handleAction(action) }
    }

    override fun dispatch(action: A) {
        executor.execute { handleAction(action) }
    }

    /**
     * Every action passes through all shared middleware first, then the store's own middleware
     * chain, then reduce.
     */
    private fun handleAction(action: Action) {
        sharedChainAt(0)(action)
    }

    private fun reduce(action: Action) {
        // Lock on the store so concurrent executor tasks cannot interleave a read of _currentState
        // with its write.
        synchronized(this) {
            var reducerState: S = _currentState
            action.unwrapSharedAction()?.let { shared ->
                for (sharedReducer in sharedReducers) {
                    // A shared reducer must return this store's state type; any other result fails
                    // with an error instead of being stored.
                    reducerState = sharedReducer(reducerState, shared) as? S
                        ?: error("${_currentState.javaClass} must implement result state of sharedReducer $sharedReducer")
                }
            }
            // Shared reducers see the unwrapped Action2, while the store's reducers see it wrapped
            // into A.
            val wrappedAction = applySharedWrapper(action)
            for (reducer in reducers) reducerState = reducer(reducerState, wrappedAction)
            _currentState = reducerState
        }
    }

    /**
     * An ArticleId carries its shared action inside it, so it is unwrapped; any other non-shared
     * action yields null.
     */
    private fun Action.unwrapSharedAction(): Action2? = when (this) {
        is ArticleId -> this.sharedAction
        is Action2 -> this
        else -> null
    }

    /**
     * Any Action2 needs sharedActionWrapper set, otherwise this throws; every other action is cast
     * to A unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    private fun applySharedWrapper(action: Action): A = when (action) {
        is Action2 -> (
            sharedActionWrapper
                ?: throw IllegalArgumentException("sharedActionWrapper must not be null when using SharedAction")
            )(action)
        else -> action as A
    }
}
