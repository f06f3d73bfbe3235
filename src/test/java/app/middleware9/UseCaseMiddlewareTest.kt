package app.middleware9

import androidx.lifecycle.MutableLiveData
import app.account2.InMemoryOwnerSources
import app.account2.OrganizationTokenLocalDataSource
import app.account2.OwnerLocalDataSource
import app.account2.OwnerUseCase
import app.auth.AuthState
import app.auth.OrganizationToken
import app.auth.Owner
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.event2.OwnerStateUpdater
import app.helpers.UnconfinedDispatchers
import app.state3.ReducerFactory
import app.store3.Action
import app.store3.Action2
import app.store3.ArticleId
import app.store3.BaseStoreImpl
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A store that runs UseCaseMiddleware and the shared ReducerFactory, as the app's stores do. */
@RunWith(RobolectricTestRunner::class)
class UseCaseMiddlewareTest {
    private data class ScreenState(override val ownerState: AuthState? = null) : OwnerStateUpdater {
        override fun withOwnerState(ownerState: AuthState?) = copy(ownerState = ownerState)
    }

    private object Opened : Action2
    private data class Wrapped(override val sharedAction: Action2) : ArticleId

    private val storedOwner = MutableStateFlow<Owner?>(null)
    private val storedToken = MutableStateFlow<OrganizationToken?>(
        OrganizationToken("http://localhost", null, null, "o1", "Org One", "org-one", "refresh-1", "jwt-1")
    )
    private val ownerUseCase = OwnerUseCase(
        UnconfinedDispatchers,
        object : OwnerLocalDataSource {
            override fun getOwner() = storedOwner.value
            override fun observeOwner() = storedOwner
            override fun saveOwner(owner: Owner) {
                storedOwner.value = owner
            }

            override fun clear() {
                storedOwner.value = null
            }
        },
        object : OrganizationTokenLocalDataSource {
            override val liveData = MutableLiveData<OrganizationToken?>()
            override val organizationToken get() = storedToken.value
            override fun setOrganizationToken(organizationToken: OrganizationToken) {
                storedToken.value = organizationToken
            }

            override fun observeChanges() = storedToken
            override fun clear() {
                storedToken.value = null
            }
        },
    )
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    @Suppress("UNCHECKED_CAST")
    private val store = object : BaseStoreImpl<ScreenState, Action>(ScreenState()) {
        override val executor = Executor { it.run() }
        override val sharedMiddlewares = listOf(UseCaseMiddleware(scope, ownerUseCase))
        override val sharedReducers = listOf(ReducerFactory.reducer as Reducer<ScreenState, Action2>)
        override val sharedActionWrapper = { action: Action -> Wrapped(action as Action2) }
        override val middlewares = emptyList<Middleware<Action>>()
        override val reducers = emptyList<Reducer<ScreenState, Action>>()
    }

    @Test
    fun theStoreFollowsTheSignedInOwnerOnceAnActionStartsTheObservation() {
        assertEquals(ScreenState(), store.currentState)

        store.dispatchShared(Opened)
        assertEquals(ScreenState(AuthState.Unauthenticated), store.currentState)

        val owner = InMemoryOwnerSources.sampleOwner()
        storedOwner.value = owner
        assertEquals(ScreenState(AuthState.Authenticated(owner, storedToken.value!!)), store.currentState)

        // A second action does not start a second observation: the owner state arrives once.
        store.dispatchShared(Opened)
        storedOwner.value = null
        assertEquals(ScreenState(AuthState.Unauthenticated), store.currentState)
        scope.cancel()
    }
}
