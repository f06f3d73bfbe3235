package fenvitia

import app.error.RequestContext
import app.fenvitia.network.AuthLinkFetcher
import app.fenvitia.network.AuthLinkResult
import app.helpers.BackendApiClient
import app.helpers.put
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BackendServer

/**
 * A connector card's sign-in link: the repository asks the back-end stand-in through the app's own
 * Ktor client for the connector's authorize link; an unknown connector gives the back end's error.
 */
@RunWith(RobolectricTestRunner::class)
class FenviTiaRepositoryTest {
    private val backend = BackendServer.start(0)
    private val repository = FenviTiaRepository(AuthLinkFetcher(BackendApiClient(backend).client))

    @After
    fun stop() = backend.stop()

    @Test
    fun aConnectorsLinkIsFetchedAndAnUnknownConnectorFails() = runBlocking {
        backend.put("/v2/organizations/o1/connectors/c1/authorize", """{"link":"https://auth.example.com/c1"}""")

        assertEquals(
            AuthLinkResult.Success("https://auth.example.com/c1"),
            repository.fetchFenviTia(RequestContext("o1"), "c1", "calvinor://connector"),
        )
        val failed = repository.fetchFenviTia(RequestContext("o1"), "c2", "calvinor://connector") as AuthLinkResult.Failure
        assertEquals(404, failed.error.errorCode)
    }
}
