/*
 * Tests SpacesNetworkDataSource against a local BackendServer, reached through the app's Ktor
 * client and a media permalink provider built from that client's tokens. Each test stores a JSON
 * response at a path with put, calls one source method and checks the mapped result. upsert reads
 * a widget's blocks, sync reads the space's stream, fetch combines the community record with the
 * space's enabled services, and delete reads the community navigation tree. The community and
 * author fragments are embedded in each stored article block.
 */
package app.network.remote

import app.content13.ContentItem
import app.content13.ContentNode
import app.content13.ContentSource
import app.content13.FeedItemType
import app.content13.MembershipStatus
import app.content13.SiteId
import app.content13.SpaceId
import app.content13.SpaceLocator
import app.error.RequestContext
import app.error.Session
import app.helpers.BackendApiClient
import app.helpers.EnglishLanguages
import app.helpers.put
import app.media.links.MediaPermalinkProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BackendServer

/**
 * A space's feed pages, fetched through the app's Ktor client from the back-end stand-in: a widget
 * of the space (its articles, its pinned posts) and the space's stream are each asked for at their
 * widget's blocks and mapped to content items; a widget that holds nothing is an empty page. A space
 * is read with the widgets that it enables, and its navigation tree gives its nodes.
 */
@RunWith(RobolectricTestRunner::class)
class SpacesNetworkDataSourceTest {
    /**
     * Port 0 lets the system choose a free port. The server is stopped after each test.
     */
    private val backend = BackendServer.start(0)
    private val api = BackendApiClient(backend)
    private val source = SpacesNetworkDataSource(api.client, MediaPermalinkProvider(api.tokens), EnglishLanguages)
    /**
     * Path prefix of the widgets of organization o1, which matches the RequestContext the calls
     * pass.
     */
    private val widgets = "/v2/organizations/o1/widgets"
    private val community = """{"id":"sp1","name":"Runners","slug":"runners","renderingType":"space"}"""
    private val author = """{"id":"u1","fullName":"Ann Lee"}"""

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun aWidgetOfTheSpaceGivesItsItems() = runBlocking {
        backend.put(
            "$widgets/article-list/blocks/items/1",
            """{"type":"BlockArticle","articleId":"a1","title":"News","publishedAt":"2026-12-19T08:00:00Z",
              "author":$author,"community":$community}""",
        )

        // Both calls differ only in feed item type. ARTICLE reads the article-list widget.
        val articles = source.upsert(Session("u1"), RequestContext("o1"), SpaceId("sp1"), SiteId("s1"), FeedItemType.ARTICLE, null)
        // No response is stored for the pinned posts' widget, and that page comes back as
        // LoadResult.Empty.
        val pinned = source.upsert(Session("u1"), RequestContext("o1"), SpaceId("sp1"), SiteId("s1"), FeedItemType.POST_PINNED, null)

        // The single stored block maps to one ContentItem.Article, and the author's full name
        // comes from the embedded author fragment.
        val article = (articles as LoadResult.Success).items.single() as ContentItem.Article
        assertEquals("a1" to "Ann Lee", article.id.id to article.publication.user.fullName)
        assertEquals(LoadResult.Empty, pinned)
    }

    @Test
    fun theSpaceStreamGivesItsItems() = runBlocking {
        backend.put(
            "$widgets/stream/blocks/items/1",
            """{"type":"BlockArticle","articleId":"a2","title":"Plan","publishedAt":"2026-12-18T08:00:00Z",
              "author":$author,"community":$community}""",
        )

        // sync takes a list of item types and reads the stream widget's blocks.
        val page = source.sync(Session("u1"), RequestContext("o1"), SpaceId("sp1"), listOf(FeedItemType.ARTICLE), null)

        assertEquals("a2", ((page as LoadResult.Success).items.single() as ContentItem.Article).id.id)
    }

    @Test
    fun aSpaceIsReadWithTheWidgetsItEnables() = runBlocking {
        backend.put(
            "/v1/community/get",
            """{"id":"sp1","renderingType":"space","privacy":"open","title":{"en":"Runners"},"slug":{"en":"runners"},
               "instanceDetails":{"id":"s1","name":{"en":"Main"}},"userKeys":["u1"],"canContribute":true}""",
        )
        // The enabled services "feed" and "posts" come back, in order, as ContentSource.Feed and
        // ContentSource.Post.
        backend.put("/v2/organizations/o1/spaces/sp1", """{"enabledServices":["feed","posts"]}""")

        val space = (source.fetch(Session("u1"), RequestContext("o1"), SpaceLocator.ById(SpaceId("sp1"))) as SpaceResult.Success).space

        assertEquals(listOf(ContentSource.Feed, ContentSource.Post), space.enabledServices)
        // Session user u1 is listed in userKeys and canContribute is true, and the space maps to
        // an ACCEPTED membership with contribution allowed.
        assertEquals(MembershipStatus.ACCEPTED to true, space.myMembership.status to space.myPermissions.canContribute)
    }

    @Test
    fun theSpaceNavigationGivesItsNodes() = runBlocking {
        backend.put(
            "/v2/organizations/o1/sites/s1/community/sp1/map/navigations/community-navigation",
            """{"type":"root","children":[{"id":"l1","type":"link","title":{"lang":"en","value":"Intranet"},
               "url":"https://intranet.example.org"}]}""",
        )

        // delete returns the navigation state for site s1 and space sp1. The root's single link
        // child becomes a ContentNode.Link that keeps its url.
        val state = source.delete(RequestContext("o1"), SpaceId("sp1"), SiteId("s1")) as NavigationState.Success

        assertEquals("https://intranet.example.org", (state.navigation.single() as ContentNode.Link).url)
    }
}
