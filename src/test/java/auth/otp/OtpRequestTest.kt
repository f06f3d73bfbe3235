package auth.otp

import app.helpers.BackendApiClient
import app.helpers.put
import app.login.otp.SynSelectorRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BackendServer
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import app.login.otp.OtpRepository as LoginOtpRepository

/**
 * Job 4, a sign-in link asked for by e-mail: the one-time code request goes through the app's own
 * Ktor client to the back-end stand-in; with the back end unreachable it fails with the
 * no-connection code (-2) that the sign-in screens tell apart.
 */
@RunWith(RobolectricTestRunner::class)
class OtpRequestTest {
    private val backend = BackendServer.start(0)
    private val client = BackendApiClient(backend, backend.baseUrl()).apply { tokens.reset() }.client
    private val repository = OtpRepository(
        LoginOtpRepository(client, listOf("com.calvinor.android")),
        SynSelectorRepository(client, null),
    )

    private fun status(path: String) = HttpClient.newHttpClient().send(
        HttpRequest.newBuilder(URI.create(backend.baseUrl() + path)).GET().build(),
        HttpResponse.BodyHandlers.discarding(),
    ).statusCode()

    @Test
    fun aRequestedCodeReachesTheBackEndAndAnUnreachableOneFails() = runBlocking {
        backend.put("/v1/accounts/ann@example.com", """{"password":"secret","organizationTokens":[]}""")
        assertEquals(AuthResult.Success, repository.requestOtp("ann@example.com"))
        assertEquals(200, status("/v1/otp-requests"))

        backend.stop()
        val failed = repository.requestOtp("ann@example.com") as AuthResult.Error
        assertEquals(-2, failed.error.errorCode)
    }
}
