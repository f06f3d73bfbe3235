package app.comment2

import app.content11.ContentStore
import app.customer.ItemStatus
import app.feed2.LocalizedString
import app.helpers.UnconfinedDispatchers
import app.helpers.unused
import app.time.Timestamp
import app.userdirectory.UserLocalDataSource
import comment.Comment
import comment.RepliesResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import user.UserSimple
import java.lang.reflect.Proxy

/**
 * A post's comments as the details screen loads them (job 29): every page of the back end's answer
 * is fetched and kept, and the threads come back newest first, each root followed by its replies.
 */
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
    private val stored = mutableListOf<String>()
    private val store = object : CommentStore {
        override fun replaceAll(items: List<Comment>) { stored += items.map { it.id } }
        override fun insert(resource: ResourceItem, contentRef: String, flag: Boolean) = Unit
        override fun update(resource: ResourceItem, contentRef: String, flag: Boolean) = Unit
        override fun clear() = Unit
        override fun insertWithState(resource: ResourceItem, contentRef: String, flag: Boolean, state: Int) = Unit
        override fun getComments(resource: ResourceItem): Flow<List<Comment>> = unused()
        override fun getDocument(resource: ResourceItem): Comment? = null
        override fun getDocumentById(id: String): Comment? = null
        override fun delete(resource: ResourceItem) = Unit
        override fun save(value: Comment) = Unit
        override fun remove(resource: ResourceItem) { stored.clear() }
    }
    private val users = mutableSetOf<UserSimple>()
    private val savedPages = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ContentStore::class.java)) { _, _, _ -> null } as ContentStore
    private val repository = CommentRepository(
        service, store, object : UserLocalDataSource { override fun save(userSimple: UserSimple) { users += userSimple } },
        savedPages, unused(), UnconfinedDispatchers,
    )

    @Test
    fun everyPageIsKeptAndTheThreadsComeNewestFirst() = runBlocking {
        val list = (repository.fetchReplies(post, "p1") as RepliesResult.Success).value

        assertEquals(listOf("r2", "r1"), list.comments!!.map { it.id })
        assertEquals(listOf("r2", "a2", "r1", "a1"), list.pinnedComments!!.map { it.id })
        assertEquals(listOf("r1", "a1", "r2", "a2"), stored)
        assertEquals(setOf(ann), users)
    }
}
