/*
 * Runs ConfigRepository against an in-process BackendServer through BackendApiClient's HTTP client
 * and a MediaPermalinkProvider built on its tokens. The customer configuration points the
 * repository at the same server. The first test stores one response for user u1 holding two
 * configurations and checks how they are mapped. The second asks for a user with nothing stored
 * and reads back the status code. The server is stopped after each test.
 */
package app.config3

import app.core.BrandingType
import app.core.CustomerSettings
import app.helpers.BackendApiClient
import app.helpers.put
import app.home2.FeedItem
import app.home2.ViewMode
import app.media.links.MediaPermalinkProvider
import app.mobileconfig2.ApiKey
import app.mobileconfig2.Branding
import app.mobileconfig2.MobileConfigurationId
import app.mobileconfig2.NavigationModule
import configuration.CustomerConfiguration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BackendServer

/**
 * The mobile configuration of a user (the navigation modules, explore section, branding and
 * homepage sections) fetched through the app's own Ktor client from the back-end stand-in and
 * mapped by ContentMapping; what the server lacks, sends incomplete or of a type unknown here is
 * dropped or reported.
 */
@RunWith(RobolectricTestRunner::class)
class ConfigRepositoryTest {
    /**
     * Started with port 0; baseUrl() gives the address that both the client and the customer
     * settings use.
     */
    private val backend = BackendServer.start(0)
    private val api = BackendApiClient(backend, backend.baseUrl())
    private val tokens = api.tokens
    private val client = api.client
    private val customer = object : CustomerConfiguration {
        // The login settings carry the test server's base URL.
        override fun getLoginConfig() =
            CustomerSettings("c1", backend.baseUrl(), BrandingType.GENERIC, "Org One", null, "#102030")
    }
    private val repository = ConfigRepository(client, MediaPermalinkProvider(tokens), customer)

    /**
     * Stops the server after each test so that every test starts a fresh one.
     */
    @After
    fun stopBackend() = backend.stop()

    @Test
    fun theUsersConfigurationIsFetchedAndMapped() = runBlocking {
        // Payload: the second configuration has no id; among mc1's main features, chat2 has a
        // blank apiKey and EVENTS is present; the homepage holds call-to-action, content-stream
        // and poll sections.
        backend.put(
            "/v2/organizations/o1/users/u1/mobile-configurations",
            """{"items":[{"id":"mc1","name":"Main","priority":2,
              "mainFeatures":[
                {"id":"news","displayName":{"lang":"en","value":"News"},"type":"NEWS"},
                {"id":"chat","displayName":{"lang":"en","value":"Chat"},"type":"CHAT","settings":{"apiKey":"key-1"}},
                {"id":"chat2","displayName":{"lang":"en","value":"Chat"},"type":"CHAT","settings":{"apiKey":" "}},
                {"id":"events","displayName":{"lang":"en","value":"Events"},"type":"EVENTS"},
                {"id":"home","displayName":{"lang":"en","value":"Home"},"type":"HOMEPAGE","settings":{"sections":[
                  {"type":"callToAction","id":"cta","settings":{"title":{"lang":"en","value":"Go"}}},
                  {"type":"contentStream","id":"cs","settings":{"contentStreamPreview":{"id":"s1","mode":"spotlight"}}},
                  {"type":"poll","id":"p1"}]}}],
              "exploreFeature":{"displayName":{"lang":"en","value":"Explore"},"isStaticNavigationEnabled":true,
                "features":[{"id":"people","displayName":{"lang":"en","value":"People"},"type":"USER_DIRECTORY"}]},
              "branding":{"logoId":"logo-1","primaryColor":"#FFEE00"}},
              {"name":"No id","priority":1,"mainFeatures":[]}]}""",
        )

        // Arguments are the organisation, the user and the app's package name; the cast fails the
        // test if an error comes back instead.
        val result = repository.fetchConfiguration("o1", "u1", "com.calvinor.android") as ConfigResult.Success

        // Only mc1 is left, because the configuration without an id is dropped.
        val configuration = result.items.single()
        assertEquals(MobileConfigurationId("mc1"), configuration.id)
        // chat2, whose apiKey is blank, and the EVENTS feature are left out, so news, chat and
        // home remain in that order.
        assertEquals(listOf("news", "chat", "home"), configuration.mainFeatures.map { it.displayName.value.lowercase() })
        // The chat module's settings apiKey comes out wrapped in ApiKey.
        assertEquals(ApiKey("key-1"), (configuration.mainFeatures[1] as NavigationModule.Chat).configuration)
        val sections = (configuration.mainFeatures[2] as NavigationModule.Homepage).sections
        // The call to action takes the branding colour where it sets none, and text that reads on it.
        val callToAction = sections[0] as FeedItem.CallToAction
        assertEquals("#FFEE00" to "#000000", callToAction.backgroundColor to callToAction.textColor)
        // The "spotlight" mode maps to ViewMode.SPOTLIGHT, and stream id s1 comes from
        // contentStreamPreview.
        assertEquals(FeedItem.ContentStream("cs", "s1", ViewMode.SPOTLIGHT), sections[1])
        // The poll section is dropped, which leaves two sections.
        assertEquals(2, sections.size)
        assertEquals(listOf("People"), configuration.exploreFeature!!.secondaryModules.map { it.displayName.value })
        val logo = configuration.branding!!.logo as Branding.Logo.LogoMedia
        // The logo becomes a permalink URL built from the server's base URL, the organisation and
        // the logoId.
        assertEquals(backend.baseUrl() + "/v2/organizations/o1/medias/logo-1/permalink", logo.url)
    }

    @Test
    fun aConfigurationTheServerDoesNotHoldIsAnErrorWithItsStatus() = runBlocking {
        val result = repository.fetchConfiguration("o1", "nobody", "com.calvinor.android")

        // No response is stored for user nobody, so the server answers 404 and the repository
        // reports that status as errorCode.
        assertEquals(404, (result as ConfigResult.Error).errorCode)
    }
}
