/*
 * Tests BlockListRepositoryImpl over a BackendApiClient bound to a local BackendServer. Each test
 * seeds block items under the stream blocks path and calls fetchBlockList once, for session u1 and
 * organisation o1 with a null third argument. The result is cast to Success or Error, and items
 * are told apart by their ContentItem subtype. The shared community and author fragments keep
 * those objects identical across blocks, so any difference in the mapping comes from the block
 * type alone.
 */
package blocklist

import app.content13.ContentItem
import app.content13.StorageLocation
import app.error.RequestContext
import app.error.Session
import app.helpers.BackendApiClient
import app.helpers.EnglishLanguages
import app.helpers.put
import app.media.links.MediaPermalinkProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BackendServer

/**
 * The personal feed's block list, fetched through the app's Ktor client from the back-end
 * stand-in and mapped to content items: a stream post is dated by the user action that brought
 * it, an article by its publication; a block without its author is dropped. A server that cannot
 * be reached is a connection error.
 */
@RunWith(RobolectricTestRunner::class)
class BlockListRepositoryImplTest {
    private val backend = BackendServer.start(0)
    private val api = BackendApiClient(backend)
    /**
     * The permalink provider shares the client's token store, and the repository builds
     * haussmann_media file URLs with it.
     */
    private val repository = BlockListRepositoryImpl(api.client, MediaPermalinkProvider(api.tokens), EnglishLanguages)
    /**
     * Each put adds one block under its own id below this path, and the fetch returns them as one
     * list.
     */
    private val blocks = "/v2/organizations/o1/widgets/stream/blocks/items"
    private val community = """{"id":"c1","name":"Runners","slug":"runners","renderingType":"community"}"""
    private val author = """{"id":"u1","fullName":"Ann Lee"}"""

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun theStreamBlocksAreMappedToTheirItems() = runBlocking {
        // In a stream block the post's own author differs from the user action's user; the
        // assertions expect the publication user to be the action's user and the parent to be the
        // action's community c1.
        backend.put(
            "$blocks/1",
            """{"type":"BlockStreamItem","post":{"postId":"p1","title":"Hello","author":$author,
              "community":$community,"site":{"id":"s1","name":"Main"},"postType":"IDEA",
              "votes":{"upVotes":4,"downVotes":1,"userVote":"UP"}},
             "userAction":{"action":"new_publication","actionDate":"2026-12-20T09:00:00Z",
              "user":{"id":"u2","fullName":"Bo Chen"},"community":$community}}""",
        )
        // The article keeps its own author, and commentCount 2 becomes reactions.comments.
        backend.put(
            "$blocks/2",
            """{"type":"BlockArticle","articleId":"a1","title":"News","publishedAt":"2026-12-19T08:00:00Z",
              "author":$author,"community":$community,"commentCount":2}""",
        )
        // This article has no author, so three seeded blocks yield two items.
        backend.put("$blocks/3", """{"type":"BlockArticle","articleId":"a2","community":$community}""")

        val result = repository.fetchBlockList(Session("u1"), RequestContext("o1"), null) as BlockListResult.Success

        val post = result.items.filterIsInstance<ContentItem.Post>().single()
        assertEquals("p1" to "Hello", post.id.id to post.title)
        assertEquals("Bo Chen" to "c1", post.publication.user.fullName to post.publication.parent?.id?.id)
        assertEquals(4 to 1, post.vote?.upVotes to post.vote?.downVotes)
        val article = result.items.filterIsInstance<ContentItem.Article>().single()
        assertEquals("a1" to "Ann Lee", article.id.id to article.publication.user.fullName)
        assertEquals(2, article.reactions?.comments)
        // hasMore is false for this listing, and the count of two confirms the authorless block
        // was dropped.
        assertEquals(2 to false, result.items.size to result.hasMore)
    }

    @Test
    fun aPostsFilesAreMappedAndHaussmannFilesGetTheirPermalink() = runBlocking {
        // The raw string begins with a literal quote, so $file splices in as complete key-value
        // pairs.
        val file = """"title":"Plan","fileName":"plan.pdf","mimeType":"application/pdf""""
        // m1 (source drive) keeps its URL, and m2 (source haussmann_media) has its URL replaced.
        // m3 has no fileName and no source, and it is absent from the result.
        backend.put(
            "$blocks/1",
            """{"type":"BlockStreamItem","post":{"postId":"p1","author":$author,"community":$community,
              "site":{"id":"s1","name":"Main"},
              "files":[{"mediaId":"m1",$file,"url":"https://drive.test/plan.pdf","source":"drive"},
               {"mediaId":"m2",$file,"url":"https://old.test/m2","source":"haussmann_media"},
               {"mediaId":"m3","title":"No name","url":"https://drive.test/x","mimeType":"text/plain"}]},
             "userAction":{"action":"new_publication","actionDate":"2026-12-20T09:00:00Z",
              "user":{"id":"u2","fullName":"Bo Chen"},"community":$community}}""",
        )

        val result = repository.fetchBlockList(Session("u1"), RequestContext("o1"), null) as BlockListResult.Success

        val files = (result.items.single() as ContentItem.Post).files.orEmpty()
        assertEquals(listOf("m1", "m2"), files.map { it.id.id })
        assertEquals("https://drive.test/plan.pdf" to StorageLocation.DRIVE, files[0].url to files[0].source)
        // Only the suffix is checked, which keeps the host of the permalink out of the assertion.
        assertTrue(files[1].url.endsWith("/v2/organizations/o1/medias/m2/permalink"))
    }

    @Test
    fun aFeedThatCannotBeReachedIsAConnectionError() = runBlocking {
        // The server is started and then stopped, so the client points at an address where nothing
        // listens.
        val down = BackendServer.start(0)
        val unreachable = BackendApiClient(down)
        down.stop()

        val result = BlockListRepositoryImpl(unreachable.client, MediaPermalinkProvider(unreachable.tokens), EnglishLanguages)
            .fetchBlockList(Session("u1"), RequestContext("o1"), null)

        // The expected error code for that case is -2.
        assertEquals(-2, (result as BlockListResult.Error).errorCode)
    }
}
