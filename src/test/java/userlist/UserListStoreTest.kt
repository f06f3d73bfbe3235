package userlist

import app.auth.OrganizationToken
import app.entities.EntityType
import app.feature3.SocialSharingRepository
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.TestUserNames
import app.helpers.put
import app.helpers.unused
import app.presenter.PresenterFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import usecase.DatabaseTaskHandler
import userlike.UserLikeListQuery
import java.util.concurrent.Executor

/**
 * The list of the users who liked an entity: the store's Init asks the back-end stand-in for the
 * likers through the social sharing repository, and the page it answers becomes the list; a failed
 * request ends in the list's error, which a retry loads again.
 */
@RunWith(RobolectricTestRunner::class)
class UserListStoreTest {
    private val backend = BackendServer.start(0)
    private val context = RuntimeEnvironment.getApplication()
    private val host = HostApiClient(context).apply {
        tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
    }
    private val direct = Executor { it.run() }
    private val likers = PresenterFactory().create(context, host.client, EnglishLanguages, TestUserNames)
    private val store = UserListStore(SocialSharingRepository(unused(), TestUserNames, likers, DatabaseTaskHandler(direct)), direct)

    @After
    fun stopBackend() = backend.stop()

    private fun names() = (store.currentState.userListLoadingState as UserListLoadingState.Data).userList.map { it.getFullName() }

    @Test
    fun initLoadsTheLikersAndRetryAfterAFailureLoadsThemAgain() {
        store.dispatch(UserListIntent.Init(UserLikeListQuery("p1", EntityType.NEWS), forceRefresh = false))
        assert(store.currentState.userListLoadingState is UserListLoadingState.Error)

        backend.put("/v1/user/list/u1", """{"id":"u1","firstName":"Ada","lastName":"Lovelace"}""")
        store.dispatch(UserListIntent.Retry)

        assertEquals(listOf("Ada Lovelace"), names())
    }
}
