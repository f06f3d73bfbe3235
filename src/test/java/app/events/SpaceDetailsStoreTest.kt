/*
 * Builds a HomeStore with the content, list and dialog reducers, plus the two space middlewares
 * over a FeedRepository that talks to a local BackendServer. Each test dispatches FeedIntent.Init
 * for space 42 and waits for a matching state. The three cases are a first load, a refresh that
 * picks up a changed title, and an unserved path that ends in an error with no space. The
 * Main-dispatcher scope and the server are torn down after each test.
 */
package app.events

import app.account2.InMemoryOwnerSources
import app.auth.AuthState
import app.auth.OrganizationToken
import app.content13.SpaceId
import app.content13.SpaceLocator
import app.core.fn.Middleware
import app.feed5.FeedRepository
import app.helpers.BackendApiClient
import app.helpers.await
import app.helpers.put
import app.helpers.testAppContainer
import app.middleware.SpaceCollectionMiddleware
import app.middleware.SpaceDetailsMiddleware
import app.reducer2.dialogReducer
import app.reducer2.getContentReducer
import app.reducer2.listReducer
import app.store3.Action
import app.store3.SimpleLoadingState
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BackendServer

/**
 * Job 19, opening a space: the space details' store (HomeStore, as SpaceDetailsViewModel builds it)
 * refreshes the space that the screen names through FeedRepository from the back-end stand-in, and
 * shows it from the app's database; a space that the back end does not have ends the load in an error.
 */
@RunWith(RobolectricTestRunner::class)
class SpaceDetailsStoreTest {
    private val backend = BackendServer.start(0)
    /**
     * Both middlewares launch their work in this scope, so cancelling it in stop() ends any
     * request still in flight.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    @After
    fun stop() {
        // The scope is cancelled before the server stops, so no pending request outlives the test
        // against a closed server.
        scope.cancel()
        backend.stop()
    }

    private fun store(): HomeStore {
        val spaces = FeedRepository(testAppContainer(BackendApiClient(backend).tokens))
        // The organisation token carries the local server's base URL, so requests go to it.
        val owner = AuthState.Authenticated(
            InMemoryOwnerSources.sampleOwner(),
            OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"),
        )
        // Runs actions on the calling thread, with no actionFactory and no shared reducers or
        // middlewares.
        return HomeStore(
            initialState = SpaceDetailsState(ownerState = owner, hasSecuredStorage = false, hasPixelPerfect = false),
            executor = Executor { it.run() },
            reducers = listOf(getContentReducer(), listReducer, dialogReducer),
            middlewares = listOf<Middleware<Action>>(SpaceCollectionMiddleware(scope, spaces), SpaceDetailsMiddleware(scope, spaces)),
            actionFactory = null,
            sharedReducers = emptyList(),
            sharedMiddlewares = emptyList(),
        )
    }

    /**
     * Builds the answer for /v1/community/get. Only the title varies, so a refreshed space can be
     * told apart from the first load.
     */
    private fun community(title: String) =
        """{"id":"42","renderingType":"community","privacy":"open","title":{"en":"$title"},"slug":{"en":"design"},
            "instanceDetails":{"id":"i1","name":{"en":"First"},"slug":{"en":"first"}},"instance":"i1","canReadPosts":true}"""

    @Test
    fun anOpenedSpaceIsFetchedFromTheBackEndAndShownFromTheDatabase() {
        backend.put("/v1/community/get", community("Design"))
        val store = store()

        store.dispatch(FeedIntent.Init("o1", SpaceLocator.ById(SpaceId("42")), null))

        // await returns the state that meets the predicate, here the first one that holds a space.
        val state = await({ store.currentState }) { it.space != null }
        assertEquals(SpaceId("42"), state.space?.spaceId)
        assertEquals("Design", state.space?.title?.value)
        assertEquals(SimpleLoadingState.Idle, state.spaceLoadingState)
    }

    @Test
    fun aRequestedRefreshFetchesTheSpaceAgain() {
        backend.put("/v1/community/get", community("Design"))
        val store = store()
        store.dispatch(FeedIntent.Init("o1", SpaceLocator.ById(SpaceId("42")), null))
        // The test waits for Idle as well as a space, so the first load has finished before the
        // answer is swapped. The later title can then only come from the refresh.
        await({ store.currentState }) { it.space != null && it.spaceLoadingState == SimpleLoadingState.Idle }

        // Replaces the answer on the same path, so the next fetch sees the new title.
        backend.put("/v1/community/get", community("Design team"))
        store.dispatch(FeedIntent.RequestSpaceRefresh)

        await({ store.currentState }) { it.space?.title?.value == "Design team" }
    }

    @Test
    fun aSpaceThatTheBackEndDoesNotHaveEndsTheLoadInAnError() {
        // Nothing is put for the space path, so the fetch finds nothing on the server.
        val store = store()

        store.dispatch(FeedIntent.Init("o1", SpaceLocator.ById(SpaceId("42")), null))

        val state = await({ store.currentState }) { it.spaceLoadingState is SimpleLoadingState.Error }
        assertNull(state.space)
    }
}
