package app.comment2

import app.content11.ContentStore
import app.customer.ItemStatus
import app.database4.DatabaseFactory
import app.feed.di.GarriVioFactory
import app.feed2.LocalizedString
import app.helpers.UnconfinedDispatchers
import app.helpers.unused
import app.time.Timestamp
import app.user3.UserSimpleWriter
import comment.Comment
import comment.RepliesResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import user.UserSimple
import java.lang.reflect.Proxy

/**
 * A post's comments as the details screen loads them (job 29): every page of the back end's answer
 * is fetched and kept in the app's database (the comment store that GarriVioFactory builds over
 * DatabaseFactory's database, on Robolectric's SQLite, with the authors in its user table), what the
 * back end no longer holds is dropped, and the threads come back newest first, each root followed by
 * its replies.
 */
@RunWith(RobolectricTestRunner::class)
class CommentRepositoryTest {
    private val post = ResourceItem.Post("p1")
    private val ann = UserSimple("u1", "o1", fullName = "Ann Lee")

    private fun comment(id: String, parentId: String?, at: Long) = Comment(
        id, post, parentId, parentId == null, 0, false, 0, null, null, null, ann, false, false,
        ItemStatus.LIVE, false, Timestamp(at), "i1", null, null, parentId != null,
        LocalizedString(mapOf("en" to id)), null, emptyList(),
    )

    /** The back end's answer in two pages: the second page is asked for with the first's cursor. */
    private val pages = mapOf(
        null to CommentsResult.Success(
            listOf(comment("r1", null, 1), comment("a1", "r1", 3), comment("r2", null, 2)), emptyList(), "c2", true,
        ),
        "c2" to CommentsResult.Success(listOf(comment("a2", "r2", 4)), emptyList(), null, false),
    )
    private val service = object : CommentService {
        override suspend fun fetchComments(
            resource: ResourceItem?, contentId: String?, cursor: String?, sortOrder: String?, maxResults: Int?,
            language: String?, withReplies: Boolean?, fields: List<*>?,
        ): CommentsResult = pages.getValue(cursor)
        override suspend fun fetchCommentsCount(contentId: String?, refresh: Boolean) = unused<Status2>()
        override suspend fun fetchCommentsPage(contentId: String?, refresh: Boolean) = unused<Response>()
        override suspend fun fetchReplies(commentId: String?, resource: ResourceItem?, refresh: Boolean) = unused<Outcome>()
    }
    private val database = DatabaseFactory.createAppDatabase(DatabaseFactory.createAndroidDriver(RuntimeEnvironment.getApplication()))
    private val store = GarriVioFactory().createLocalFeedSource(UnconfinedDispatchers, database, unused(), unused(), unused())
    private val savedPages = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ContentStore::class.java)) { _, _, _ -> null } as ContentStore
    private val repository = CommentRepository(service, store, UserSimpleWriter(database, unused()), savedPages, unused(), UnconfinedDispatchers)

    @Test
    fun everyPageIsKeptAndTheThreadsComeNewestFirst() = runBlocking {
        store.save(comment("gone", null, 0))
        val list = (repository.fetchReplies(post, "p1") as RepliesResult.Success).value

        assertEquals(listOf("r2", "r1"), list.comments!!.map { it.id })
        assertEquals(listOf("r2", "a2", "r1", "a1"), list.pinnedComments!!.map { it.id })
        val stored = store.getComments(post).first()
        assertEquals(setOf("r1", "a1", "r2", "a2"), stored.map { it.id }.toSet())
        assertEquals(setOf(ann), stored.map { it.author }.toSet())
    }
}
