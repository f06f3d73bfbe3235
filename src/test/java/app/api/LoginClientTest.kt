/*
 * Exercises the LoginClient that clientOf builds, against a BackendServer started on a free port.
 * The client combines the server's base URL with a trailing slash, NetworkModule's converter
 * factories over the app's Moshi, ResultCall's adapter and a plain OkHttpClient. Each test seeds
 * the server with put before calling, and the server is stopped after every test. Good bodies are
 * compared with the same ApiOrganizationToken the fixtures serialize. Error responses are checked
 * by ApiError code and message, and a malformed body or an unreachable server by IOException.
 */
package app.api

import app.helpers.put
import org.robolectric.RuntimeEnvironment
import com.calvinor.android.http.model.ApiOrganizationToken
import com.calvinor.android.http.model.MoshiConfig
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.http.model.request.OrganizationRequest
import com.calvinor.android.http.model.request.OtpTokenRequest
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BackendServer
import java.io.IOException

/**
 * The Retrofit login client, with the app's Moshi and ResultCall adapter, against the back-end
 * stand-in started on a free port.
 */
@RunWith(RobolectricTestRunner::class)
class LoginClientTest {
    private val backend = BackendServer.start(0)
    private val client = clientOf(backend)
    private val token = ApiOrganizationToken(
        cellUrl = backend.baseUrl(),
        defaultWebUrl = null,
        legacyWebUrl = null,
        organizationId = "o1",
        organizationName = "Org One",
        organizationSlug = "org-one",
        refreshToken = "refresh-1",
        token = "token-1",
    )

    @After
    fun stopBackend() = backend.stop()

    /**
     * Serializes token with the app's own Moshi adapter so the fixture matches what the client
     * parses. withoutToken deletes the field by its exact text, which only works if the adapter
     * writes ,"token":"token-1" after another field.
     */
    private fun tokenJson(withoutToken: Boolean = false) =
        MoshiConfig.CALVINOR_MOSHI.adapter(ApiOrganizationToken::class.java).toJson(token)
            .let { if (withoutToken) it.replace(",\"token\":\"token-1\"", "") else it }

    @Test
    fun signInByEmailPostsTheCredentialsAndReadsTheOrganizationTokens() {
        // The account fixture holds the expected password and the organization tokens a good login
        // returns.
        backend.put("/v1/accounts/ann@example.com", """{"password":"secret","organizationTokens":[${tokenJson()}]}""")

        val response = client.loginWithEmail(EmailLoginRequest(email = "ann@example.com", password = "secret"))

        assertTrue(response.isSuccessful)
        assertEquals(listOf(token), response.body()!!.organizationTokens)
    }

    @Test
    fun errorBodiesGiveTheStatusAndTheServersMessage() {
        backend.put("/v1/accounts/ann@example.com", """{"password":"secret","organizationTokens":[]}""")
        val context = RuntimeEnvironment.getApplication()

        // "guess" differs from the stored "secret", so this login gets UNAUTHORIZED, while the
        // unknown slug gets NOT_FOUND.
        val wrongPassword = client.loginWithEmail(EmailLoginRequest(email = "ann@example.com", password = "guess"))
        val unknownOrganization = client.getOrganization(OrganizationRequest(idOrSlug = "nowhere"))

        assertFalse(wrongPassword.isSuccessful)
        assertEquals(ApiError.UNAUTHORIZED.code, wrongPassword.code)
        assertEquals("Wrong e-mail or password", wrongPassword.errorMessage(context))
        assertEquals(ApiError.NOT_FOUND.code, unknownOrganization.code)
        assertEquals("Not found: /v2/organizations/nowhere/login-guidelines", unknownOrganization.errorMessage(context))
    }

    @Test
    fun aBodyMissingARequiredFieldOrNoServerFailsAsIOException() {
        // The served token lacks its required token field, so parsing the body fails.
        backend.put("/v1/otp/code-1", tokenJson(withoutToken = true))
        assertIOException { client.getOtpToken(OtpTokenRequest(tempCode = "code-1")) }

        // Port 0 picks a free port. Stopping the server at once leaves a base URL that nothing
        // listens on, so the call cannot connect.
        val stopped = BackendServer.start(0).also { it.stop() }
        assertIOException { clientOf(stopped).getOtpToken(OtpTokenRequest(tempCode = "code-1")) }
    }

    /**
     * The slash is appended because Retrofit requires its base URL to end in "/".
     */
    private fun clientOf(server: BackendServer) = LoginClient(
        "${server.baseUrl()}/".toHttpUrl(),
        NetworkModule().provideConverterFactories(MoshiConfig.CALVINOR_MOSHI),
        listOf(ResultCall.Factory()),
        OkHttpClient(),
    )

    /**
     * A call that returns normally fails the test. fail throws AssertionError, which is not an
     * IOException, so the catch does not swallow it; any other exception also escapes.
     */
    private fun assertIOException(call: () -> Unit) {
        try {
            call()
            fail("expected an IOException")
        } catch (expected: IOException) {
        }
    }
}
