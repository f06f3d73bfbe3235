/*
 * Checks the order in which a store runs its middlewares, and how reducers change the state it
 * publishes. A shared action runs through the shared middlewares, is wrapped by
 * sharedActionWrapper, then runs through the store's own middlewares. An own action runs through
 * the own ones alone. Each middleware appends its name and action to one log before forwarding.
 */
package app.store3

import org.junit.Rule
import app.helpers.PostedAtOnce
import app.core.fn.Middleware
import app.core.fn.Reducer
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseStoreImplTest {
    @get:Rule val postedAtOnce = PostedAtOnce()

    private data class CountState(val count: Int, val shared: Int) : UiState
    private data class Add(val amount: Int) : Action
    private data class Shared(val amount: Int) : Action2
    /**
     * What sharedActionWrapper turns a shared action into before the own middlewares see it.
     */
    private data class Wrapped(override val sharedAction: Action2) : ArticleId

    private val seen = mutableListOf<String>()

    /**
     * Logs first, then forwards, so the log's order is the order the middlewares ran in.
     */
    private fun <A> recording(name: String): Middleware<A> = { action, _, next ->
        seen += "$name $action"
        next(action as Action)
    }

    private val store = object : BaseStoreImpl<CountState, Action>(CountState(count = 0, shared = 0)) {
        // Runs each task inline, so dispatch has finished when the assertions run.
        override val executor = Executor { it.run() }
        override val sharedMiddlewares = listOf(recording<Action2>("shared1"), recording<Action2>("shared2"))
        override val middlewares = listOf(recording<Action>("own1"), recording<Action>("own2"))
        override val sharedActionWrapper = { action: Action -> Wrapped(action as Action2) }
        // Treats every shared action as Shared and adds its amount to the shared count.
        override val sharedReducers = listOf(Reducer<CountState, Action2> { state, action ->
            state.copy(shared = state.shared + (action as Shared).amount)
        })
        // Adds an Add's amount to count and returns the state unchanged for any other action.
        override val reducers = listOf(Reducer<CountState, Action> { state, action ->
            if (action is Add) state.copy(count = state.count + action.amount) else state
        })
    }

    @Test
    fun actionPassesSharedThenOwnMiddlewaresInOrderAndReducersChangeTheObservedState() {
        val observed = mutableListOf<CountState>()
        // The observer also receives the value already held, so the first recorded state is
        // CountState(0, 0).
        store.state.observeForever { observed += it }

        store.dispatchShared(Shared(2))
        assertEquals(
            listOf("shared1 Shared(amount=2)", "shared2 Shared(amount=2)", "own1 Wrapped(sharedAction=Shared(amount=2))", "own2 Wrapped(sharedAction=Shared(amount=2))"),
            seen,
        )
        // Cleared so the next assertion sees only the own dispatch.
        seen.clear()
        store.dispatch(Add(3))
        // An own action carries no shared payload, so it skips the shared middlewares.
        assertEquals(listOf("own1 Add(amount=3)", "own2 Add(amount=3)"), seen)
        // One state per step: the start, then Shared(2) adding 2 to shared, then Add(3) adding 3
        // to count.
        assertEquals(listOf(CountState(0, 0), CountState(0, 2), CountState(3, 2)), observed)
        assertEquals(CountState(3, 2), store.currentState)
    }
}
