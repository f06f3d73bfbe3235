/*
 * Runs AppConfigRepository against a local BackendServer on a port the system picks. Requests go
 * through HostApiClient's client, with an organisation token set before each test.
 * fetchConfiguration reads the organisation's mobile-apps list and maps the app's deepLink block
 * into a DeepLinkConfiguration. createDeepLink then builds a URL on that configuration's domain,
 * whose query carries the target link and the app settings. The backend is stopped after each test
 * so its port is freed.
 */
package app.deeplink

import android.content.Context
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.deeplink.contract.OrganizationConfigSource
import app.helpers.HostApiClient
import app.helpers.RecordingLogManager
import app.helpers.UnconfinedDispatchers
import app.helpers.put
import app.helpers.unused
import io.ktor.http.Url
import kotlinx.coroutines.runBlocking
import linkconfig.DeepLinkConfiguration
import linking.DeepLinkSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer

/**
 * The organisation's deep link configuration (job 67's source) read from the back-end stand-in over
 * ApiClient2: the configured app's deep link settings become the configuration, an organisation
 * with no configured app or an unknown one ends in a failure; a short link carries the link and the
 * configuration's parameters, and a second call for the same link answers the same short link, unless the
 * configuration changed.
 */
@RunWith(RobolectricTestRunner::class)
class AppConfigRepositoryTest {
    private val backend = BackendServer.start(0)
    private val context = RuntimeEnvironment.getApplication() as Context
    private val host = HostApiClient(context)
    private val owners = InMemoryOwnerSources()
    /**
     * The owner use case runs on unconfined dispatchers, so the suspending repository calls
     * complete inside runBlocking on the test thread.
     */
    private val repository = AppConfigRepository(
        context, host.client, UnconfinedDispatchers, RecordingLogManager(),
        OwnerUseCase(UnconfinedDispatchers, owners.owners, owners.tokens, unused(), unused()), unused<OrganizationConfigSource>(),
    )

    /**
     * The token carries the backend's base URL and organisation id o1. The mobile-apps path put in
     * each test is built on that id, so this must run before any fetch.
     */
    @Before
    fun signIn() = host.tokens.setOrganizationToken(
        OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"),
    )

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun theConfiguredAppsDeepLinkSettingsBuildTheShortLink() {
        // Serves a single Android app whose deepLink block supplies the domain, fallback URL,
        // social title and social image. The two null fields in the expected configuration are
        // ones this JSON gives no value for.
        backend.put(
            "/v2/organizations/o1/mobile-apps",
            """{"items":[{"packageName":"com.calvinor.android","platform":"ANDROID","isAutoUpdateEnabled":false,
                "deepLink":{"domain":"https://links.example.com/app","androidFallbackUrl":"https://store.example.com/app",
                "socialTitle":"Org One","socialImage":"https://cdn.example.com/logo.png"}}]}""",
        )

        val fetched = runBlocking { repository.fetchConfiguration("o1") } as DeepLinkSource.FetchResult.Success
        val configuration = fetched.configuration
        assertEquals(
            DeepLinkConfiguration(
                "o1", "https://links.example.com/app", "com.calvinor.android", "https://store.example.com/app",
                null, null, "Org One", "https://cdn.example.com/logo.png",
            ),
            configuration,
        )

        // In the built URL, the query parameter link holds the target, apn the package name, afl
        // the fallback URL and st the social title.
        val link = repository.createDeepLink("https://org-one.example.com/post/7", configuration) as DeepLinkSource.LinkResult.Success
        val url = Url(link.url)
        assertEquals("links.example.com", url.host)
        assertEquals("https://org-one.example.com/post/7", url.parameters["link"])
        assertEquals("com.calvinor.android", url.parameters["apn"])
        assertEquals("https://store.example.com/app", url.parameters["afl"])
        assertEquals("Org One", url.parameters["st"])
        // A second call with the same link and the same configuration yields an equal result.
        assertEquals(link, repository.createDeepLink("https://org-one.example.com/post/7", configuration))
        // Only the domain changes. The new link is on the new host, so a repeated link is not
        // answered with the link built for the old configuration.
        val moved = configuration.copy(domain = "https://links.example.net/app")
        val movedLink = repository.createDeepLink("https://org-one.example.com/post/7", moved) as DeepLinkSource.LinkResult.Success
        assertEquals("links.example.net", Url(movedLink.url).host)
    }

    @Test
    fun anOrganisationWithoutAConfiguredAppOrUnknownToTheServerFails() {
        backend.put("/v2/organizations/o1/mobile-apps", """{"items":[]}""")
        val none = runBlocking { repository.fetchConfiguration("o1") } as DeepLinkSource.FetchResult.Failure
        // An empty items list is a Failure, and its message names the organisation id that was
        // asked for.
        assertEquals("No configuration found for this organization ID (o1)", none.error.text)

        // No path is put for o2, so the request for it fails on the server and that also ends in a
        // Failure.
        val unknown = runBlocking { repository.fetchConfiguration("o2") }
        assertTrue(unknown is DeepLinkSource.FetchResult.Failure)
    }
}
