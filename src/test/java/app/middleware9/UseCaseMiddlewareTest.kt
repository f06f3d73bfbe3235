/*
 * Tests a store built on BaseStoreImpl whose only shared middleware is UseCaseMiddleware and whose
 * only shared reducer is ReducerFactory's, showing that it follows the signed-in owner. The first
 * shared action starts the middleware's observation of an OwnerUseCase over in-memory owner and
 * token sources. Each later change to the stored owner reaches the state through withOwnerState.
 * The executor, the dispatchers and the coroutine scope all run on the calling thread, so each
 * change is visible as soon as the stored value is set.
 */
package app.middleware9

import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.event2.OwnerStateUpdater
import app.helpers.UnconfinedDispatchers
import app.helpers.unused
import app.state3.ReducerFactory
import app.store3.Action
import app.store3.Action2
import app.store3.ArticleId
import app.store3.BaseStoreImpl
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A store that runs UseCaseMiddleware and the shared ReducerFactory, as the app's stores do. */
@RunWith(RobolectricTestRunner::class)
class UseCaseMiddlewareTest {
    /**
     * The only field is the auth state, which the shared reducer writes by calling withOwnerState.
     */
    private data class ScreenState(override val ownerState: AuthState? = null) : OwnerStateUpdater {
        override fun withOwnerState(ownerState: AuthState?) = copy(ownerState = ownerState)
    }

    private object Opened : Action2
    /**
     * sharedActionWrapper produces this to carry a shared action into the shared pipeline.
     */
    private data class Wrapped(override val sharedAction: Action2) : ArticleId

    private val sources = InMemoryOwnerSources(token = InMemoryOwnerSources.sampleToken())
    private val storedOwner = sources.storedOwner
    private val storedToken = sources.storedToken
    private val ownerUseCase = OwnerUseCase(UnconfinedDispatchers, sources.owners, sources.tokens, unused(), unused())
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    @Suppress("UNCHECKED_CAST")
    private val store = object : BaseStoreImpl<ScreenState, Action>(ScreenState()) {
        override val executor = Executor { it.run() }
        override val sharedMiddlewares = listOf(UseCaseMiddleware(scope, ownerUseCase))
        // The factory's reducer is not typed for ScreenState, so it is cast, which is why the
        // unchecked warning is suppressed above.
        override val sharedReducers = listOf(ReducerFactory.reducer as Reducer<ScreenState, Action2>)
        // The cast means only actions that are also Action2 can pass through this wrapper.
        override val sharedActionWrapper = { action: Action -> Wrapped(action as Action2) }
        override val middlewares = emptyList<Middleware<Action>>()
        override val reducers = emptyList<Reducer<ScreenState, Action>>()
    }

    @Test
    fun theStoreFollowsTheSignedInOwnerOnceAnActionStartsTheObservation() {
        assertEquals(ScreenState(), store.currentState)

        // The first shared action starts the observation. No owner is stored yet, so the state
        // becomes Unauthenticated.
        store.dispatchShared(Opened)
        assertEquals(ScreenState(AuthState.Unauthenticated), store.currentState)

        val owner = InMemoryOwnerSources.sampleOwner()
        storedOwner.value = owner
        // Storing an owner pushes Authenticated with that owner and the token already stored in
        // the sources.
        assertEquals(ScreenState(AuthState.Authenticated(owner, storedToken.value!!)), store.currentState)

        // A second action does not start a second observation: the owner state arrives once.
        store.dispatchShared(Opened)
        // Clearing the owner gives Unauthenticated again, pushed by the single observation started
        // earlier.
        storedOwner.value = null
        assertEquals(ScreenState(AuthState.Unauthenticated), store.currentState)
        // Cancelling the scope ends the observation that the middleware launched in it.
        scope.cancel()
    }
}
