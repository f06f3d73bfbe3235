/*
 * Stores one pinned post item on a local BackendServer and asks RemotePostRepository.fetchPosts
 * for community c1. The single result is checked by post id, author name and the page's hasMore
 * flag. The server is stopped after each test.
 */
package app.communities.data

import app.content13.CommunityId
import app.content13.ContentItem
import app.error.RequestContext
import app.events5.EventsFetcher
import app.helpers.BackendApiClient
import app.helpers.EnglishLanguages
import app.helpers.put
import app.media.links.MediaPermalinkProvider
import kotlinx.coroutines.runBlocking
import mediaurl.ImageUrlBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BackendServer

/**
 * A community's pinned posts, fetched through the app's Ktor client from the back-end stand-in and
 * mapped to posts, with the back end's paging.
 */
@RunWith(RobolectricTestRunner::class)
class RemotePostRepositoryTest {
    private val backend = BackendServer.start(0)
    private val api = BackendApiClient(backend)
    /**
     * Returns no profile picture URL for any image id, so picture building plays no part in the
     * result.
     */
    private val pictures = object : ImageUrlBuilder {
        override fun getProfilePictureUrl(imageId: String?): String? = null
    }
    private val repository = RemotePostRepository(
        api.client, MediaPermalinkProvider(api.tokens), pictures, EnglishLanguages, EventsFetcher(api.client)
    )

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun aCommunitysPostsAreFetchedAndMapped() = runBlocking {
        backend.put(
            "/v1/community/post/items/p1",
            """{"id":"p1","externalKey":"c1","isPinned":true,"publicationDate":"2026-12-18T08:00:00Z","instance":"s1",
              "authorDetails":{"id":"u1","fullName":"Ann Lee","profilePictureUrl":"https://pics/u1.png"},
              "parentContentDetails":{"id":"c1","title":{"en":"Runners"},"slug":{"en":"runners"},"renderingType":"community"}}""",
        )

        // The cast to ApiResult.Success makes any other result fail the test with a
        // ClassCastException.
        val page = repository.fetchPosts(RequestContext("o1"), CommunityId("c1"), null) as ApiResult.Success

        // single() also fails the test if the page holds anything other than exactly one item.
        val post = page.items.single() as ContentItem.Post
        assertEquals("p1" to "Ann Lee", post.id.id to post.author.fullName)
        // Only one item is on the server, so the page must report nothing more to fetch.
        assertEquals(false, page.hasMore)
    }
}
