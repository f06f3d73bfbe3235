/*
 * Exercises MobileNavigationInteractor against a local HTTP server on a free port, with an
 * organisation token that points the API client at it. Each call to interactor() builds a new
 * interactor over a fresh NavigationRepository on the same application context. Anything a later
 * interactor reads back therefore came through the device store, not from an earlier object's
 * memory. One test checks the refresh outcomes in order: Error before the server has the path,
 * Success with the parsed tree, then Empty once the server returns a root with no children.
 */
package mobilenavigation

import app.account2.InMemoryOwnerSources
import app.auth.OrganizationToken
import app.helpers.HostApiClient
import app.helpers.UnconfinedDispatchers
import app.helpers.put
import app.navigation2.NavigationRepository
import app.navigation2.RemoteNavigationSource
import app.navigation2.create
import app.navigation7.ContentRequest
import app.util3.LocalizedString
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import navigation.ContentKind
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import usecase.DatabaseTaskHandler

/**
 * Browse a custom navigation menu (job 9): the organisation's mobile navigation is fetched from
 * the back-end stand-in, kept on the device, and read back as the menu's top-level nodes.
 */
@RunWith(RobolectricTestRunner::class)
class MobileNavigationInteractorTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the server pick a free port; baseUrl() then gives the address that the token
     * carries.
     */
    private val backend = BackendServer.start(0)
    private val host = HostApiClient(context).also {
        // The token holds the server's base URL and organisation id o1, which appears in the
        // request path below.
        it.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
    }
    /**
     * The owner source holds only the sample owner, with no token of its own.
     */
    private val owners = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner()).owners

    /**
     * Database tasks run at once on the calling thread, so stored data is written before the
     * refresh returns.
     */
    private fun interactor() = MobileNavigationInteractor(
        UnconfinedDispatchers, NavigationRepository(create(context)), RemoteNavigationSource(host.client, context),
        owners, DatabaseTaskHandler { it.run() },
    )

    /**
     * Stops the server after each test so its port is not left open.
     */
    @After
    fun stop() = backend.stop()

    @Test
    fun theMenuIsFetchedKeptAndClearedWhenTheServerHasNone() = runBlocking {
        val path = "/v2/organizations/o1/map/navigations/mobile-navigation"
        // Nothing is registered at the path yet, so the first refresh ends in Error.
        assertTrue(interactor().refreshMobileNavigation() is NavigationOutcome.Error)

        backend.put(
            path,
            """{"type":"root","children":[
              {"id":"s1","type":"section","title":{"lang":"en","value":"Handbook"},"children":[
                {"id":"p1","type":"page","title":{"lang":"en","value":"Welcome","translations":{"fr":"Bienvenue"}},"pageId":"c9","pageType":"content"},
                {"id":"p2","type":"page","title":{"lang":"en","value":"Site"},"pageId":"w1","pageType":"site"}]},
              {"id":"l1","type":"link","title":{"lang":"en","value":"Intranet"},"url":"https://intranet.example.org"},
              {"id":"s2","type":"section","title":{"lang":"en","value":"Empty"},"children":[]}]}""",
        )
        // The expected menu shows the mapping. Page p2 of page type site and the childless section
        // s2 are left out. A page keeps its translations in a linked map. A link becomes
        // ContentRequestEmpty holding its URL.
        val menu = listOf(
            ContentRequest.ContentRequestOther(
                "s1", LocalizedString("en", "Handbook", null),
                listOf(ContentRequest.ContentRequestOpen("p1", LocalizedString("en", "Welcome", linkedMapOf("fr" to "Bienvenue")), "c9", ContentKind.CONTENT)),
            ),
            ContentRequest.ContentRequestEmpty("l1", LocalizedString("en", "Intranet", null), "https://intranet.example.org"),
        )
        val outcome = interactor().refreshMobileNavigation() as NavigationOutcome.Success
        // children holds only the top-level nodes; the root itself is not part of the list.
        assertEquals(menu, outcome.navigation.children)
        // A new reader of the device's store finds the same menu.
        assertEquals(menu, interactor().getNavigationFlow().first())

        // A root with no children replaces the stored menu.
        backend.put(path, """{"type":"root","children":[]}""")
        assertEquals(NavigationOutcome.Empty, interactor().refreshMobileNavigation())
        // After Empty the stored navigation is gone, so the flow's first value is null.
        assertNull(interactor().getNavigationFlow().first())
    }
}
