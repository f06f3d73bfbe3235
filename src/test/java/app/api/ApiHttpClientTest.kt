/*
 * Builds the authenticated HTTP client from a plain OkHttpClient and two token interceptors that
 * share one token store and one endpoint interceptor. A LoginClient sits on top, with the
 * endpoint's API host as its base URL. The allowed-hosts list is that same host, read through a
 * lambda on each request for it. One test stores a token whose cell URL is the local BackendServer
 * and expects the call to be answered there. The other stores no token and expects an IOException
 * without any server response.
 */
package app.api

import android.content.Context
import app.account.LocalisationRepository
import app.account.OrganizationPreferences
import app.account.OrganizationTokenStore
import app.auth.OrganizationToken
import app.helpers.Dispatchers
import app.helpers.put
import com.calvinor.android.http.model.ApiOrganization
import com.calvinor.android.http.model.MoshiConfig
import com.calvinor.android.http.model.request.OrganizationRequest
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.converter.moshi.MoshiConverterFactory
import server.BackendServer
import java.io.IOException

/**
 * The app's authenticated HTTP client as RetrofitModule wires it (cell URL and bearer token
 * interceptors on the shared OkHttp client), under a Retrofit client on the API host that the
 * endpoint interceptor gives: calls to that host reach the back-end stand-in at the stored
 * organisation token's cell URL.
 */
@RunWith(RobolectricTestRunner::class)
class ApiHttpClientTest {
    private val backend = BackendServer.start(0)
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The token store and the localisation repository both read this one "organization"
     * preferences file.
     */
    private val preferences = OrganizationPreferences(context.getSharedPreferences("organization", Context.MODE_PRIVATE))
    private val tokens = OrganizationTokenStore(preferences)
    private val endpoint = EndpointInterceptor(context, Dispatchers, LocalisationRepository(preferences))
    /**
     * The lambda defers the buildHeaders call until getAllowedHosts is asked.
     */
    private val hosts = AllowedHosts { listOf(endpoint.buildHeaders().host) }
    /**
     * getAccessToken reads the stored token on every request, so a token set inside a test is
     * picked up. refreshAccessToken always yields null, so there is never a new token to retry
     * with.
     */
    private val httpClient = ApiHttpClient(
        OkHttpClient(),
        AuthTokenInterceptor2(tokens, endpoint),
        AuthTokenInterceptor(
            tokenLocalDataSource = tokens,
            endpointInterceptor = endpoint,
            hostCheckEnabled = false,
            hostProvider = hosts,
            getAccessToken = { tokens.organizationToken?.token },
            refreshAccessToken = { null },
        ),
    )
    private val client = LoginClient(
        endpoint.buildHeaders(),
        listOf(MoshiConverterFactory.create(MoshiConfig.CALVINOR_MOSHI)),
        listOf(ResultCall.Factory()),
        httpClient.client,
    )

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun aCallToTheApiHostIsAnsweredByTheOrganizationsCell() {
        // The cell URL is the local server's base URL, which is where the interceptors send a call
        // addressed to the API host.
        tokens.setOrganizationToken(
            OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"),
        )
        backend.put("/v2/organizations/org-one/login-guidelines", """{"organization":{"id":"o1","name":"Org One"}}""")

        val response = client.getOrganization(OrganizationRequest(idOrSlug = "org-one"))

        assertEquals(ApiOrganization("o1", "Org One", null), response.body()!!.organization)
    }

    @Test
    fun withoutAStoredTokenTheCallEndsInTheMissingCredentialError() {
        try {
            // No token was stored in this test, so getAccessToken returns null.
            client.getOrganization(OrganizationRequest(idOrSlug = "org-one"))
            fail("a call without credentials must not reach the server")
        } catch (expected: IOException) {
            // ResultCall turns the interceptor's own status into the client's IOException.
            assertTrue(expected.cause!!.message!!.contains("code=${ApiError.INTERNAL_FAKE_ERROR.code}"))
        }
    }
}
