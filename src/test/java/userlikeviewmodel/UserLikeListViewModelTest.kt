/*
 * Builds UserLikeListViewModel over a real SocialSharingRepository and presenter that call a local
 * BackendServer with an organisation token, and an OwnerUseCase over in-memory sources. The first
 * Init fails because no user body is registered yet. After a body is registered, Retry must
 * produce a Success that carries the likers and the owner. A selection then marks the chosen liker
 * in the state.
 */
package userlikeviewmodel

import org.junit.Rule
import app.helpers.PostedAtOnce
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.entities.EntityType
import app.feature3.SocialSharingRepository
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.MainDispatchers
import app.helpers.TestUserNames
import app.helpers.await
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
import userlist.UserListIntent
import userliststate.UserListState
import java.util.concurrent.Executor

/**
 * Who liked (job 25), the likers' sheet's view model: a failed first page shows the sheet's error,
 * a retry shows the likers from the back-end stand-in with the signed-in owner, and a tapped liker
 * is the one whose profile the sheet opens.
 */
@RunWith(RobolectricTestRunner::class)
class UserLikeListViewModelTest {
    @get:Rule val postedAtOnce = PostedAtOnce()

    private val backend = BackendServer.start(0)
    private val context = RuntimeEnvironment.getApplication()
    private val host = HostApiClient(context).apply {
        // The token is stored during construction, before the presenter and view model are built,
        // so their requests go to this server.
        tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
    }
    /**
     * Runs every task on the calling thread. It is shared by the database task handler and the
     * view model.
     */
    private val direct = Executor { it.run() }
    private val likers = PresenterFactory().create(context, host.client, EnglishLanguages, TestUserNames)
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val viewModel = UserLikeListViewModel(
        SocialSharingRepository(unused(), TestUserNames, likers, DatabaseTaskHandler(direct)),
        OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
        direct,
    )

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun aRetryAfterAFailedPageShowsTheLikersWithTheOwnerAndTheTappedOne() {
        // Keeps the LiveData active so that its value follows the state.
        viewModel.state.observeForever { }
        viewModel.handle(UserListIntent.Init(UserLikeListQuery("p1", EntityType.NEWS), forceRefresh = false))
        // Polls until the first page has failed.
        await({ viewModel.state.value }) { it is UserListState.Error }

        // The body has first and last names but no full name, yet the next check expects "Ada
        // Lovelace".
        backend.put("/v1/user/list/u1", """{"id":"u1","firstName":"Ada","lastName":"Lovelace"}""")
        viewModel.handle(UserListIntent.Retry)
        // Retry loads the same query again, and the test waits for its Success.
        val shown = await({ viewModel.state.value }) { it is UserListState.Success } as UserListState.Success
        assertEquals(listOf("Ada Lovelace"), shown.items.map { it.getFullName() })
        // "o1" is the organisation of the in-memory sample owner.
        assertEquals("o1", shown.owner.organizationInfo.id)

        viewModel.handle(UserListIntent.SelectUser(shown.items.single()))
        // The selection is kept in the Success state rather than sent out as a separate event.
        assertEquals("u1", (viewModel.state.value as UserListState.Success).selectedUser?.getId())
    }
}
