/*
 * Runs the comment store of ContentStoreImpl against a BackendServer, with rows written straight
 * into the content provider. Before each test, an organisation token pointing at that server is
 * set. Content a1 is stored with its relevant-comment flag on, comment c1 as relevant and c2 as
 * not. Each test calls replaceRecord("c2", "a1", true) and reads the marks and the flag back
 * through the content resolver.
 */
package app.comment.store

import android.content.ContentValues
import app.account2.InMemoryOwnerSources
import app.content11.ContentStoreImpl
import app.content8.AttachmentUploader
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.unused
import app.links.SystemTimeProvider
import app.sync2.DefaultRefreshResolver
import app.auth.OrganizationToken
import contract.CommentUris
import contract.ContentItemUris
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer

/**
 * Marking a content's comment as relevant (job 29's comment list) through the comment store that
 * ContentStoreImpl builds on AbstractCommentStore, against the back-end stand-in: the comment that
 * was relevant is unmarked in the same step, and when the request cannot be sent both marks and the
 * content's flag are put back.
 */
@RunWith(RobolectricTestRunner::class)
class CommentRelevanceTest {
    /**
     * The token set before each test takes this server's base URL, so the store's requests reach
     * it on whatever port it opened.
     */
    private val backend = BackendServer.start(0)
    private val context = RuntimeEnvironment.getApplication()
    private val host = HostApiClient(context)
    private val session = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val clock = SystemTimeProvider()
    private val store = ContentStoreImpl(
        session.owners, host.client, context.contentResolver, context, DefaultRefreshResolver(clock),
        AttachmentUploader(context, unused()), unused(), unused(), unused(), EnglishLanguages, unused(), {},
        clock, unused(), unused(),
    )

    @Before
    fun signIn() {
        host.tokens.setOrganizationToken(
            OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"),
        )
        // The flag starts on because c1 is already relevant, and both tests expect it to stay on.
        context.contentResolver.insert(ContentItemUris.CONTENT_URI, ContentValues().apply {
            put("content_id", "a1")
            put("content_instance_id", "i1")
            put("content_has_relevant_comment", 1)
        })
        storeComment("c1", relevant = true)
        storeComment("c2", relevant = false)
    }

    @After
    fun stopBackend() = backend.stop()

    private fun storeComment(id: String, relevant: Boolean) {
        context.contentResolver.insert(CommentUris.CONTENT_URI, ContentValues().apply {
            put("comment_id", id)
            put("comment_content_id", "a1")
            put("comment_created_at", 1_700_000_000_000L)
            put("comment_marked_as_relevant", if (relevant) 1 else 0)
        })
    }

    /**
     * Also false when no row exists, since moveToFirst then fails.
     */
    private fun isRelevant(commentId: String) = context.contentResolver
        .query(CommentUris.buildUri(commentId), arrayOf("comment_marked_as_relevant"), null, null, null)!!
        .use { it.moveToFirst() && it.getInt(0) == 1 }

    private fun contentHasRelevantComment() = context.contentResolver
        .query(ContentItemUris.buildUri("a1"), arrayOf("content_has_relevant_comment"), null, null, null)!!
        .use { it.moveToFirst() && it.getInt(0) == 1 }

    @Test
    fun markingACommentRelevantUnmarksTheOneThatWas() {
        // A true result means the mark was sent. One call is expected to move the mark from c1 to
        // c2.
        assertTrue(store.replaceRecord("c2", "a1", true))

        assertTrue(isRelevant("c2"))
        assertFalse(isRelevant("c1"))
        assertTrue(contentHasRelevantComment())
    }

    @Test
    fun aMarkThatCannotBeSentIsPutBack() {
        // With the server stopped, the request fails and replaceRecord returns false. Both marks
        // and the flag must then be back at their starting values.
        backend.stop()

        assertFalse(store.replaceRecord("c2", "a1", true))

        assertTrue(isRelevant("c1"))
        assertFalse(isRelevant("c2"))
        assertTrue(contentHasRelevantComment())
    }
}
