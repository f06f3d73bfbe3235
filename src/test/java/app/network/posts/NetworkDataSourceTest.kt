package app.network.posts

import app.helpers.BackendApiClient
import app.helpers.get
import app.helpers.put
import community.post.PostVoteSummary
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BackendServer

/**
 * A post's vote, sent through the app's Ktor client to the back-end stand-in: clearing it removes
 * the vote that the back end holds for the post.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkDataSourceTest {
    private val backend = BackendServer.start(0)
    private val source = NetworkDataSource(BackendApiClient(backend).client)

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun clearingTheVoteRemovesIt() = runBlocking {
        backend.put("/v1/community/post/p1/vote", """{"userVote":"UP"}""")

        source.sendVote("p1", PostVoteSummary.UserVote.NONE)

        assertTrue(backend.get("/v1/community/post/p1/vote").contains("errors"))
    }
}
