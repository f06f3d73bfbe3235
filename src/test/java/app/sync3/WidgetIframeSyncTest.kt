/*
 * Runs the widget iframe sync against a local back-end, then checks the result, the provider row
 * and the sync events. Each test signs in with an organisation token whose base URL points at that
 * back-end. It then syncs one spec with fixed content, widget and URL keys and reads the row back
 * by content and widget id. The first test registers an answer for the URL info path; the second
 * leaves it unregistered, so the back-end reports it as not found.
 */
package app.sync3

import android.content.SyncResult
import app.auth.OrganizationToken
import app.content.mapping.readWidgetIframeColumn
import app.events.SyncEvent
import app.feed2.WidgetIframeResult
import app.helpers.HostApiClient
import app.helpers.put
import app.links.SystemTimeProvider
import app.sync2.DefaultRefreshResolver
import app.sync2.SyncSpec
import contract.WidgetIframeUris
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import sync.requests.RequestEventListener

/**
 * The iframe widget's sync task, as the content store runs it: the link that the back-end stand-in
 * holds for the widget's URL is kept in the provider's widget_iframe table and answered, with the
 * in-progress and success events posted; a URL the server does not know ends in its error message
 * and a failure event, and nothing is kept.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetIframeSyncTest {
    /**
     * Port 0 lets the system pick a free port; baseUrl then tells the client where the back-end
     * is.
     */
    private val backend = BackendServer.start(0)
    private val context = RuntimeEnvironment.getApplication()
    private val host = HostApiClient(context)
    private val tokens = host.tokens
    private val client = host.client
    private val events = mutableListOf<SyncEvent>()
    private val clock = SystemTimeProvider()
    /**
     * The listener records every sync event in order, for the tests to read back.
     */
    private val sync = WidgetIframeSync(context, client, context.contentResolver, DefaultRefreshResolver(clock), RequestEventListener { events += it }, clock)
    private val spec = SyncSpec.of(SyncSpec.ItemType.WIDGET_IFRAME)
        .putString("key:contentId", "content-1")
        .putString("key:widgetId", "widget-1")
        .putString("key:url", "https://example.org/page")

    @Before
    fun signIn() = tokens.setOrganizationToken(
        OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"),
    )

    @After
    fun stopBackend() = backend.stop()

    /**
     * Null when the provider has no row for this content and widget, which is how the failing case
     * shows that nothing was kept.
     */
    private fun storedLink() = context.contentResolver
        .query(WidgetIframeUris.buildUri("content-1", "widget-1"), null, null, null, null)!!
        .use { if (it.moveToFirst()) it.readWidgetIframeColumn("widget_iframe_data") else null }

    @Test
    fun theWidgetsLinkIsKeptInTheProviderAndAnswered() {
        backend.put("/v1/misc/urlinfo", """{"url":"https://example.org/page","title":"The page"}""")

        val result = sync.sync(spec, SyncResult())

        // The cast fails the test unless the sync succeeded, and the stored link must equal the
        // one answered.
        val link = (result as WidgetIframeResult.Success).response.link
        assertEquals(link, storedLink())
        assertTrue(link.toString().contains("The page"))
        // Exactly two events: the first reports that the sync started, the last that it succeeded.
        assertEquals(listOf(true, false), events.map { it.isStarted() })
        assertTrue(events.last().isSucceeded())
    }

    @Test
    fun aUrlTheServerDoesNotKnowEndsInItsErrorAndKeepsNothing() {
        // No answer is registered for the path in this test, so the request gets the not-found
        // error.
        val result = sync.sync(spec, SyncResult())

        assertEquals(WidgetIframeResult.Error("Not found: /v1/misc/urlinfo"), result)
        assertNull(storedLink())
        // The failure event carries the same message as the result.
        assertEquals("Not found: /v1/misc/urlinfo", events.last().error)
        assertTrue(events.last().isFailed())
    }
}
