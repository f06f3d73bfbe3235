/*
 * Checks that CommentRepository.fetchCommentsPage, given a comment id and a liked flag, changes
 * the liked state and like count of that comment on a local BackendServer. The same comment is
 * liked and then unliked, and each step is checked against the stored item.
 */
package app.comments.data

import app.auth.OrganizationToken
import app.helpers.HostApiClient
import app.helpers.RecordingLogManager
import app.helpers.UnconfinedDispatchers
import app.helpers.get
import app.helpers.put
import app.helpers.unused
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer

/**
 * A comment's like as the comment store sends it (CommentRepository.updateReactionCount hands fetchCommentsPage
 * whether the like is added): an added like is the back end's comment/like, a taken back one its comment/unlike.
 */
@RunWith(RobolectricTestRunner::class)
class CommentLikeTest {
    private val backend = BackendServer.start(0)
    private val host = HostApiClient(RuntimeEnvironment.getApplication()).apply {
        // The organization token carries the server's base URL, and the repository below uses
        // host.client, which holds this token.
        tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
    }
    private val comments = CommentRepository(UnconfinedDispatchers, host.client, unused(), unused(), unused(), unused(), RecordingLogManager())

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun anAddedLikeIsSentAsALikeAndATakenBackOneAsAnUnlike() {
        // The comment starts unliked at zero, so each call below shows up as an exact liked and
        // likes pair.
        backend.put("/v1/comment/items/c1", """{"id":"c1","liked":false,"likes":0}""")
        runBlocking { comments.fetchCommentsPage("c1", true) }
        assertTrue(""""liked":true,"likes":1""" in backend.get("/v1/comment/items/c1"))

        // Taking the like back must return the item to its starting pair, false and 0.
        runBlocking { comments.fetchCommentsPage("c1", false) }
        assertTrue(""""liked":false,"likes":0""" in backend.get("/v1/comment/items/c1"))
    }
}
