package app.deeplink2

import app.account2.HostConfigRepository
import app.account2.InMemoryOwnerSources
import app.content13.SpaceId
import app.content13.SpaceLocator
import app.community.FeedTab
import app.destination.Destination
import app.feed2.ArticleIdentifier
import app.helpers.Dispatchers
import app.helpers.RecordingLogManager
import app.microapp.HostApiImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 13's rules of the program's resolver: only the app's own hosts and domain resolve, a web page of the
 * app's own domain that no link form matches opens as a web page, and the web and deeplink forms of a link
 * give their screens' destinations.
 */
@RunWith(RobolectricTestRunner::class)
class DeeplinkResolverTest {
    private val sources = InMemoryOwnerSources()
    private val hosts = HostConfigRepository(sources.owners, sources.tokens, Dispatchers)
    private val resolver = DeeplinkResolver(sources.owners, hosts, HostApiImpl(hosts), RecordingLogManager())

    @Test
    fun ownLinksResolveToTheirDestinationsAndOthersToNothing() {
        assertNull(resolver.resolve("https://elsewhere.example/deeplink/organizations/1/users/7/"))
        assertNull(resolver.resolveNetworkUrl("ftp://app.vendor.example/deeplink/organizations/1/users/7/"))

        val page = "https://app.vendor.example/help/faq"
        assertEquals(Destination.Web(null, page), resolver.resolve(page))

        val article = "https://app.vendor.example/site-one/ls/article/id/a1"
        assertEquals(Destination.Article(null, ArticleIdentifier.Url(article)), resolver.resolve(article))

        assertEquals(
            Destination.Space("1", SpaceLocator.ById(SpaceId("42")), FeedTab.PostList),
            resolver.resolve("https://app.vendor.example/deeplink/organizations/1/spaces/42/posts"),
        )
    }
}
