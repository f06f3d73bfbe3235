/*
 * Starts a BackendServer per test, builds the app container against it and reads content streams
 * through NetworkStreamRepository. storeStream writes a stream's configuration and content list at
 * the stream path, and also each content at its own path. content builds one content's JSON with
 * an English and a French title and an optional author. Each test stores its streams first, then
 * calls listContent, getStream or fetchStreams and checks which contents and streams survive the
 * mapping.
 */
package app.result5

import app.content13.ContentItem
import app.helpers.BackendApiClient
import app.helpers.put
import app.helpers.testAppContainer
import app.spotlight.DisplayMode
import app.spotlight.Stream
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BackendServer

/**
 * The content streams read from the back-end stand-in through the repository as the program builds
 * it (ContentStreamRepository's container constructor): a stream's contents a page at a time, and a
 * stream found by its id among the organisation's streams.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkStreamRepositoryTest {
    /**
     * The server is stopped after each test so that none outlives it.
     */
    private val backend = BackendServer.start(0)
    private val container = testAppContainer(BackendApiClient(backend).tokens)
    private val repository = NetworkStreamRepository(container.session, container.languageProvider, container.userSettings)

    @After
    fun stopBackend() = backend.stop()

    /**
     * Passing author = null drops the authorDetails key entirely rather than writing null.
     */
    private fun content(id: String, title: String, author: String? = """{"id":"u1","fullName":"Ann Lee"}""") =
        """{"id":"$id",${author?.let { "\"authorDetails\":$it," } ?: ""}"instance":"site-1",""" +
            """"publicationDate":"2023-11-14T22:13:20Z","title":{"fr":"$title (fr)","en":"$title"},"likes":3}"""

    private fun storeStream(id: String, label: String?, vararg contents: String) {
        // A null label leaves the configuration without a label key; getStream and fetchStreams
        // leave such a stream out.
        val title = label?.let { "\"label\":{\"en\":\"$it\"}," } ?: ""
        backend.put(
            "/v1/stream/items/$id",
            """{"configuration":{"id":"$id",$title"createdAt":"2026-01-01T00:00:00Z","viewMode":"LIST","limit":4},""" +
                """"contents":[${contents.joinToString(",")}]}""",
        )
        // Each content is stored under its index, as c0, c1 and so on.
        contents.forEachIndexed { index, json -> backend.put("/v1/stream/items/$id/contents/c$index", json) }
    }

    /**
     * The casts make the test fail if the result is not Success or an item is not a Page.
     */
    private fun ContentResult.titles() = ((this as ContentResult.Success).contentList as List<*>)
        .map { (it as ContentItem.Page).title }

    @Test
    fun aStreamsContentsAreFetchedPageByPageInTheUsersLanguage() = runBlocking {
        storeStream("s1", "News", content("a", "First"), content("b", "Second"), content("c", "Third"))

        val first = repository.listContent("s1", null, 2, true)
        // A page size of 2 over three contents returns the first two English titles and reports
        // that more remain.
        assertEquals(listOf("First", "Second"), first.titles())
        assertTrue((first as ContentResult.Success).hasMore)

        // The first page's cursor continues after "Second", leaving one item and no more.
        val next = repository.listContent("s1", first.cursor, 2, false)
        assertEquals(listOf("Third"), next.titles())
        assertEquals(false, (next as ContentResult.Success).hasMore)
        assertEquals(3, ((next.contentList.single() as ContentItem.Page).reactions)?.likes)
    }

    @Test
    fun contentsMissingAMandatoryFieldAreLeftOutAndAPageWithNoneIsEmpty() = runBlocking {
        storeStream("s1", "News", content("a", "Kept"), content("b", "No author", author = null))
        storeStream("s2", "Empty")
        storeStream("s3", "Invalid", content("c", "No author", author = null))

        assertEquals(listOf("Kept"), repository.listContent("s1", null, 10, true).titles())
        // A stream with no contents, and one whose only content lacks an author, both give Empty
        // rather than an empty Success.
        assertEquals(ContentResult.Empty, repository.listContent("s2", null, 10, true))
        assertEquals(ContentResult.Empty, repository.listContent("s3", null, 10, true))
    }

    @Test
    fun anUnknownStreamGivesTheBackEndsError() = runBlocking {
        val result = repository.listContent("missing", null, 10, true) as ContentResult.Error

        // On an unknown stream the server's status and message come through unchanged.
        assertEquals(404, result.errorCode)
        assertEquals("Not found: /v1/stream/items/missing", result.errorMsg)
    }

    @Test
    fun aStreamIsFoundByItsIdAndOneWithoutTitleIsLeftOut() = runBlocking {
        storeStream("s1", "News", content("a", "First"))
        storeStream("s2", "Events", content("b", "Party"))
        storeStream("s3", null, content("c", "Untitled"))

        val stream = (repository.getStream("s2", true) as StreamResult2.Success).stream
        assertEquals("Events", stream.title.value)
        assertEquals(DisplayMode.LIST, stream.viewMode)
        assertEquals(4, stream.visibleContentsLimit)
        assertEquals(listOf("Party"), stream.contents.map { it.title })
        assertEquals(StreamResult2.Empty, repository.getStream("s3", true))
        // getStream reports an unknown id as Empty, where listContent gives an Error.
        assertEquals(StreamResult2.Empty, repository.getStream("missing", true))
        // Of the three stored streams only the two with a label are counted.
        assertEquals(2, (repository.fetchStreams(null, true) as StreamResult.Success).streamList.filterIsInstance<Stream>().size)
    }
}
