package auth.otp

import api.client.ApiClient
import api.client.HttpHeaders
import api.client.StatefulHolder
import api.client.Titled
import app.logging2.ErrorReporter
import app.logging2.Log2
import app.login.otp.SynSelectorRepository
import app.network.error.OrganizationToken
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
    private val client = ApiClient(
        environment = object : Titled {
            override fun getTitle() = backend.baseUrl()
        },
        jwtStorage = object : StatefulHolder {
            private var token: OrganizationToken? = null
            override fun getState() = token
            override fun reset() { token = null }
            override fun setState(organizationToken: OrganizationToken) { token = organizationToken }
        },
        userAgent = "CalviNor-test",
        userLanguage = HttpHeaders("en"),
        loggingEnabled = false,
        engineFactory = null,
        monitor = object : ErrorReporter {
            override fun report(log: Log2) {}
        },
    )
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
        assertEquals(AuthResult.Success, repository.requestOtp("ann@example.com"))
        assertEquals(200, status("/v1/otp-requests"))

        backend.stop()
        val failed = repository.requestOtp("ann@example.com") as AuthResult.Error
        assertEquals(-2, failed.error.errorCode)
    }
}
