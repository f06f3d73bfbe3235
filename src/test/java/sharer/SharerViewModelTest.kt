/*
 * Drives SharerViewModel with a real AdvocacyRepository over a BackendServer on a free port. The
 * compose screen's state is read from uiState and one-off effects from effect. Commands go in
 * through handleCommand, and results reach the LiveData only after answered() idles the main
 * looper, so every check of a loaded or shared state follows that call. The first test checks the
 * sent request by decoding what the server received, and the second stops the server to make the
 * share fail.
 */
package sharer

import advocacy.AdvocacyRepository
import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.customer.SocialNetworkAccess
import app.customer.SocialNetworkCapability
import app.customer.SocialNetworkShare
import app.helpers.HostApiClient
import app.helpers.MainDispatchers
import app.helpers.TestUserNames
import app.helpers.get
import app.helpers.put
import app.helpers.unused
import app.sharing.compose.ShareEffect
import app.sharing.compose.ShareEvent
import app.sharing.compose.SharerViewEffect
import com.calvinor.android.http.model.MoshiConfig
import com.calvinor.android.http.model.request.ShareContentRequest
import java.util.concurrent.Executor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import share.SocialNetwork

/**
 * Job 56, the sharer's view model over the compose state machine: a content's shareable form is
 * loaded, and a message composed for it is shared, through the social advocacy use case on the
 * back-end stand-in; the outcome reaches the screen.
 */
@RunWith(RobolectricTestRunner::class)
class SharerViewModelTest {

    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val backend = BackendServer.start(0)
    /**
     * The token aims the host client at the server, with o1 as the organization in the request
     * paths.
     */
    private val host = HostApiClient(RuntimeEnvironment.getApplication()).also {
        it.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
    }

    /** The social advocacy use case as the component's advocacyRepository() builds it, over the back-end stand-in. */
    private val garriLio = AdvocacyRepository(host.client, TestUserNames, Executor { it.run() })

    /**
     * Observed forever so uiState stays active and its value can be read.
     */
    private val viewModel = SharerViewModel(OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()), garriLio)
        .also { it.uiState.observeForever {} }

    private val access = SocialNetworkAccess("twitter", false, "Ada", null)
    private val capability = SocialNetworkCapability("twitter", SocialNetworkShare(true, 280), null)

    /**
     * Casts on every read, so it throws once the state is no longer ComposeMessage.
     */
    private val composed get() = viewModel.uiState.value as SharerViewEffect.ComposeMessage

    private fun answered() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun stop() {
        runCatching { backend.stop() }
    }

    @Test
    fun sharingAComposedMessageOfAContentSendsItAndDismissesTheSharer() {
        backend.put("/v2/organizations/o1/social-advocacy/shareable-contents/sc1", """{"id": "sc1",
            "createdAt": "2026-01-05T10:00:00Z", "canShare": true, "status": "live", "title": {"lang": "en", "value": "Launch"},
            "link": {"url": {"lang": "en", "value": "https://example.org/launch"}, "contentInternalId":"c1"},
            "socialNetworks": [{"socialNetworkId": "twitter", "sharingEnabled": true,
                "suggestedComment": {"lang": "en", "value": "Our launch is live"}}],
            "resolvedSocialNetworks": [{"socialNetworkId": "twitter", "sharingEnabled": true}]}""")
        // Init by content id makes the view model fetch the shareable content, whose title and
        // suggested comment fill the composed message.
        viewModel.handleCommand(ShareEvent.InitWithContentId("o1", access, capability, SocialNetwork.TWITTER, "c1"))
        answered()
        assertEquals("Launch", composed.title)
        assertEquals("Our launch is live", composed.message)
        assertTrue(composed.isShareable)

        viewModel.handleCommand(ShareEvent.InputChanged("We launched"))
        viewModel.handleCommand(ShareEvent.Cancelled)
        // Before the looper is idled, the state already shows loading with sharing disabled.
        assertTrue(composed.isLoading)
        assertFalse(composed.isShareable)

        answered()
        assertEquals(SharerViewEffect.Dismissed, viewModel.uiState.value)
        // The last body the server received on the shares path, decoded with the app's Moshi, must
        // equal the expected request.
        val shared = backend.get("/v2/organizations/o1/social-advocacy/shares")
        assertEquals(ShareContentRequest("sc1", "twitter", "We launched"),
            MoshiConfig.CALVINOR_MOSHI.adapter(ShareContentRequest::class.java).fromJson(shared))
    }

    @Test
    fun aFailedShareShowsItsMessageOnceAndLetsTheUserShareAgain() {
        // Init with the values given needs no server call, so the server can be stopped right
        // after.
        viewModel.handleCommand(ShareEvent.InitWithShareableValues("o1", access, capability, SocialNetwork.TWITTER, "sc1",
            "Launch", "https://example.org/launch", null, "Our launch is live"))
        // With the server stopped, the share's connection fails.
        backend.stop()
        viewModel.handleCommand(ShareEvent.Cancelled)
        answered()

        val effect = viewModel.effect.value as ShareEffect.Error
        // The error text comes from the connection failure, and the state returns to shareable and
        // not loading.
        assertTrue(effect.firstError?.text.orEmpty().contains("Failed to connect"))
        assertFalse(composed.isLoading)
        assertTrue(composed.isShareable)

        // Acknowledging the error turns the effect into ClearErrors, so the message shows once.
        viewModel.handleCommand(ShareEvent.ViewEffectHandled(effect))
        assertEquals(ShareEffect.ClearErrors, viewModel.effect.value)
    }
}
