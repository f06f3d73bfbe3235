package app.comments.data

import app.auth.OrganizationToken
import app.helpers.HostApiClient
import app.helpers.RecordingLogManager
import app.helpers.UnconfinedDispatchers
import app.helpers.get
import app.helpers.unused
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
        tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
    }
    private val comments = CommentRepository(UnconfinedDispatchers, host.client, unused(), unused(), unused(), unused(), RecordingLogManager())

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun anAddedLikeIsSentAsALikeAndATakenBackOneAsAnUnlike() {
        runBlocking { comments.fetchCommentsPage("c1", true) }
        // The stand-in keeps each call's (empty) body at its path.
        assertEquals("", backend.get("/v1/comment/like"))
        assertNotEquals("", backend.get("/v1/comment/unlike"))

        runBlocking { comments.fetchCommentsPage("c1", false) }
        assertEquals("", backend.get("/v1/comment/unlike"))
    }
}
