/*
 * Each test starts the back end on a free port and stops it afterwards. call builds a request from
 * the client's environment, JWT storage, user agent and language, runs it on the client's Ktor
 * HttpClient and decodes the body as T.
 */
package api.client

import app.helpers.BackendApiClient
import app.network.error.ApiException2
import app.network.error.OrganizationToken
import io.ktor.client.call.body
import io.ktor.client.statement.HttpStatement
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import server.BackendServer

/**
 * Calls go through the app's own Ktor client (ApiClient, ApiRequestBuilder, Request) to the
 * back-end stand-in; the base URL is the cell URL of the stored organization token, as the
 * program sets it.
 */
class ApiClientStandInTest {
    private val backend = BackendServer.start(0)
    private val api = BackendApiClient(backend)
    private val token = api.token
    private val reports = api.reports
    private val client = api.client

    @After
    fun stopBackend() = backend.stop()

    /**
     * The reified T lets body() choose the deserializer for the caller's type. A 404 surfaces from
     * here as the exception that the second test catches.
     */
    private suspend inline fun <reified T> call(request: Request): T {
        val builder = ApiRequestBuilder(client.environment.title, client.jwtStorage, request, client.userAgent, client.userLanguage)
        return HttpStatement(builder.buildRequest(), client.createHttpClient(null)).execute().body()
    }

    @Test
    fun storesAModelAndReadsItBackThroughTheAppsClient() = runBlocking {
        val stored = token.copy(organizationId = "o2", token = "token-2")
        // PUT stores the JSON under the path and GET returns it, so the equality checks a round
        // trip through the app's serializer.
        call<String>(Request.PutRequest(path = "organizations/o2", body = Json.encodeToString(stored)))

        val read = call<OrganizationToken>(Request.GetRequest(path = "organizations/o2", body = null))

        assertEquals(stored, read)
    }

    @Test
    fun anErrorBodyBecomesTheAppsApiResponseException() = runBlocking {
        try {
            call<OrganizationToken>(Request.GetRequest(path = "organizations/missing", body = null))
            fail("a 404 must not parse as a model")
        } catch (e: ApiException2.ApiResponseException) {
            assertEquals(404, e.code)
            // The message is the error body, and it shows the request's path with a /v1 prefix.
            assertEquals("Not found: /v1/organizations/missing", e.message)
        }
        assertTrue(reports.isEmpty())
    }
}
