/*
 * Checks the user directory repository's searches against a recording directory, and in the last
 * test against the user search provider talking to a local back-end. The recording directory logs
 * each request as organisation, keywords, page size and cursor. It answers with the users whose
 * full name contains the keywords. Repositories are built from in-memory owner sources, an inline
 * task handler and a database-backed store of viewed users, so a mention search delivers its
 * callback before runSearch returns. With an owner and a token the search goes out in the owner's
 * organisation; with the token or the owner missing, the repository answers with errors and the
 * log stays empty.
 */
package app.userdirectory

import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.database4.DatabaseFactory
import app.helpers.HostApiClient
import app.helpers.MainDispatchers
import app.helpers.TestUserNames
import app.helpers.put
import app.helpers.unused
import app.user3.UserSearchProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import sync.requests.RequestEventListener
import usecase.DatabaseTaskHandler
import usecase.UseCase
import user.SearchUserQuery
import user.UserResult
import user.UserSimple
import java.util.concurrent.Executor

/**
 * The user directory's search as the repository runs it for the mention search of posts and
 * comments (a use case on the task handler, scoped to the signed-in owner's organisation), and
 * for the user search screen (job 44): without a session or an owner no page is asked for.
 */
@RunWith(RobolectricTestRunner::class)
class UserDirectoryRepositoryTest {
    /**
     * The two users the recording directory can find, both in organisation o1.
     */
    private val ada = UserSimple(id = "u1", organizationId = "o1", fullName = "Ada Lovelace")
    private val alan = UserSimple(id = "u2", organizationId = "o1", fullName = "Alan Turing")

    /** The directory the server holds: each page is asked for with its organisation and cursor. */
    private val asked = mutableListOf<String>()
    /**
     * Logs the request, then matches full names ignoring case; it returns no next cursor.
     */
    private val directory = object : UserDirectory {
        override fun searchUsers(query: SearchUserQuery, organizationId: String, maxResults: Int, cursor: String?): UserResult {
            asked += "$organizationId:${query.keywords}:$maxResults:$cursor"
            val found = listOf(ada, alan).filter { it.fullName.contains(query.keywords, ignoreCase = true) }
            return UserResult.Success(found, null)
        }
    }

    /**
     * The database's inbox DAO, cast to the repository's local data source for viewed users.
     */
    private val viewedUsers =
        DatabaseFactory.createAppDatabase(DatabaseFactory.createAndroidDriver(RuntimeEnvironment.getApplication())).inboxDao as AccountLocalDataSource

    /**
     * Only the dispatchers, owners and tokens are real; the other two arguments are unused().
     */
    private fun owners(sources: InMemoryOwnerSources) = OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused())

    /**
     * The same inline handler fills both handler slots, so the use-case work and its callback run
     * on the calling thread.
     */
    private fun repository(sources: InMemoryOwnerSources, directory: UserDirectory = this.directory): UserDirectoryRepository {
        val handler = DatabaseTaskHandler(Executor { it.run() })
        return UserDirectoryRepository(
            owners(sources),
            app.userdirectory.UserLocalDataSource { },
            viewedUsers,
            directory,
            sources.owners,
            handler,
            handler,
        )
    }

    @Test
    fun aMentionSearchRunsInTheOwnersOrganisation() {
        // Both an owner and a token are present, so the search can run.
        val repository = repository(InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken()))

        val results = mutableListOf<List<UserSimple>>()
        repository.runSearch(
            UserDirectorySearchUseCase.SearchRequestValues(SearchUserQuery("ada"), 10),
            object : UseCase.Callback<UserDirectorySearchUseCase.SearchResponseValue> {
                override fun onSuccess(response: UserDirectorySearchUseCase.SearchResponseValue) {
                    results += response.userList
                }

                // Any error fails the test.
                override fun onError(error: String) = throw AssertionError(error)
            },
        )

        // One request: organisation o1 from the owner, keywords ada, page size 10 and a null
        // cursor for the first page.
        assertEquals(listOf("o1:ada:10:null"), asked)
        // Only the first user's full name contains ada, ignoring case.
        assertEquals(listOf(listOf(ada)), results)
    }

    @Test
    fun withoutASessionOrAnOwnerNoPageIsAskedFor() {
        // An owner, but no token.
        val signedOut = repository(InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner()))
        // Both the first page and a further page with cursor c2 come back as errors.
        assertTrue(signedOut.searchRemote(SearchUserQuery("ada"), 10) is UserResult.Error)
        assertTrue(signedOut.loadMoreUsers(SearchUserQuery("ada"), 10, "c2") is UserResult.Error)

        val errors = mutableListOf<String>()
        // Neither an owner nor a token.
        repository(InMemoryOwnerSources()).runSearch(
            UserDirectorySearchUseCase.SearchRequestValues(SearchUserQuery("ada"), 10),
            object : UseCase.Callback<UserDirectorySearchUseCase.SearchResponseValue> {
                override fun onSuccess(response: UserDirectorySearchUseCase.SearchResponseValue) =
                    throw AssertionError("no owner, no result")

                override fun onError(error: String) {
                    errors += error
                }
            },
        )

        // The mention search reports this error through onError.
        assertEquals(listOf("No owner available"), errors)
        // JUnit makes a fresh instance per test, so the log holds only this test's requests: none
        // across all three calls.
        assertEquals(emptyList<String>(), asked)
    }

    @Test
    fun theUserSearchAsksTheServersDirectoryOfTheOrganisation() {
        // The back-end is started inside this test and stopped in finally, so a failed assertion
        // does not leave it running.
        val backend = BackendServer.start(0)
        try {
            val context = RuntimeEnvironment.getApplication()
            val host = HostApiClient(context)
            // Points the client at the back-end, for organisation o1.
            host.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
            // The back-end holds the first user, including first and last names.
            backend.put("/v2/organizations/o1/users/u1", """{"id":"u1","customer":"o1","firstName":"Ada","lastName":"Lovelace","fullName":"Ada Lovelace"}""")
            val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
            val events = mutableListOf<String>()
            // The provider takes the recording directory's place; each request event is logged as
            // its type and whether it succeeded.
            val provider = UserSearchProvider(owners(sources), host.client, context, RequestEventListener { events += "${it.type}:${it.isSucceeded()}" }, TestUserNames)

            val result = repository(sources, provider).searchRemote(SearchUserQuery("ada"), 10)

            // The result carries the names the back-end returned, with no next cursor.
            assertEquals(UserResult.Success(listOf(ada.copy(firstName = "Ada", lastName = "Lovelace")), null), result)
            // The last request event must be a successful user search.
            assertEquals("SEARCH_USER:true", events.last())
        } finally {
            backend.stop()
        }
    }
}
