/*
 * Runs ContentDetailsPresenter's social sign-in over HTTP against a BackendServer on a free port.
 * The ApiClient is built from the app's NetworkModule, with an interceptor that reads the
 * organisation token kept in host. Each test dispatches actions in order and reads state.value
 * right after each one, without waiting. The server is stopped after every test.
 */
package socialsignin

import android.net.Uri
import app.api.ApiClient
import app.api.ApiHttpClient
import app.api.AuthTokenInterceptor2
import app.api.NetworkModule
import app.auth.OrganizationToken
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.UnconfinedDispatchers
import app.helpers.get
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import share.SocialNetwork
import socialsigninstate.ArticleId
import socialsigninstate.SignInAction

/**
 * Job 57, the sharer's social network sign-in against the back-end stand-in: the network's page that the back end
 * redirects to is shown and its callback links the account; a callback page that the back end refuses fails the
 * sign-in with a message, and Back cancels it.
 */
@RunWith(RobolectricTestRunner::class)
class ContentDetailsPresenterTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the server pick a free port; baseUrl() then gives the address to use.
     */
    private val backend = BackendServer.start(0)
    /**
     * The token for o1 names the server's base URL, so the client's requests for that organisation
     * go to it.
     */
    private val host = HostApiClient(context).also {
        it.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
    }
    private val network = NetworkModule()
    private val presenter = ContentDetailsPresenter(
        context,
        ApiClient(
            network.provideConverterFactories(network.provideMoshi()), network.provideCallAdapterFactories(), host.endpoint,
            ApiHttpClient(network.provideOkHttpClient(context, EnglishLanguages), AuthTokenInterceptor2(host.tokens, host.endpoint), null).client,
        ),
        UnconfinedDispatchers,
    )

    @After
    fun stop() = backend.stop()

    @Test
    fun signingInShowsTheNetworksPageAndItsCallbackLinksTheAccount() {
        presenter.dispatch(SignInAction.Start("o1", SocialNetwork.TWITTER))
        // Start leaves the network's authorisation page URL in the NoResults state; only its path
        // is checked.
        val page = Uri.parse((presenter.state.value as ArticleId.NoResults).url)
        assertEquals("/oauth/twitter/authorize", page.path)

        // Loads the page's redirect_uri as if the web view had gone there. The back end then
        // stores the access, read back as JSON.
        presenter.dispatch(SignInAction.PageLoaded(Uri.parse(page.getQueryParameter("redirect_uri"))))
        assertEquals(ArticleId.Done, presenter.state.value)
        assertEquals("{\"socialNetworkId\":\"twitter\"}", backend.get("/v2/organizations/o1/social-advocacy/social-network/accesses/twitter"))
    }

    @Test
    fun aCallbackTheBackEndRefusesFailsTheSignInWithAMessageAndBackCancels() {
        presenter.dispatch(SignInAction.Start("o1", SocialNetwork.TWITTER))
        // A URL the back end has no route for is loaded as the callback, which leaves a Loading
        // state carrying an error message.
        presenter.dispatch(SignInAction.PageLoaded(Uri.parse(backend.baseUrl() + "/v2/unknown")))

        val failed = presenter.state.value as ArticleId.Loading
        assertTrue(failed.errorMessage.orEmpty().isNotBlank())

        // Back returns the presenter to Initial from the failed state.
        presenter.dispatch(SignInAction.Back)
        assertEquals(ArticleId.Initial, presenter.state.value)
    }
}
