package app.directory.data

import app.api.ApiClient2
import app.auth.OrganizationToken
import app.directory.DirectoriesResult
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer

/**
 * The app directory's back-end source (job 61), as the application component builds it over
 * ApiClient2: a page of directories is read from the back-end stand-in, only the favourite ones are
 * kept and the cursor is handed on only while the server says there are more; a missing page ends in
 * the server's message, and an unreachable server in the network error.
 */
@RunWith(RobolectricTestRunner::class)
class ApiAppDirectoryRemoteDataSourceTest {
    private val backend = BackendServer.start(0)
    private val context = RuntimeEnvironment.getApplication()
    private val host = HostApiClient(context)
    private val tokens = host.tokens
    private val client = host.client
    private val source = ApiAppDirectoryRemoteDataSource(context, client, EnglishLanguages)

    @Before
    fun signIn() = tokens.setOrganizationToken(
        OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"),
    )

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun aPageKeepsTheFavouriteDirectoriesAndItsCursorWhileThereAreMore() {
        backend.put(
            "/v1/directory/list",
            """{"cursor":"page-2","more":true,"items":[
                {"id":"hr","name":{"en":"Human resources"},"favorites":true},
                {"uid":"old","name":{"en":"Old tools"},"favorites":false},
                {"uuid":"fin","name":{"en":"Finance"}}]}""",
        )

        val page = source.fetchDirectories(null, "instance-1", 30) as DirectoriesResult.DirectoriesSuccess

        assertEquals(listOf("hr"), page.directories.map { it.id })
        assertEquals("Human resources", page.directories.single().name?.resolve(EnglishLanguages))
        assertEquals("page-2", page.cursor)

        backend.put("/v1/directory/list", """{"cursor":"page-3","items":[{"id":"fin","favorites":true}]}""")
        val last = source.fetchDirectories("page-2", "instance-1", 30) as DirectoriesResult.DirectoriesSuccess
        assertEquals(listOf("fin"), last.directories.map { it.id })
        assertEquals(null, last.cursor)
    }

    @Test
    fun aMissingPageEndsInTheServersMessageAndNoServerInTheNetworkError() {
        assertEquals(
            DirectoriesResult.DirectoriesError("Not found: /v1/directory/list"),
            source.fetchDirectories(null, "instance-1", 30),
        )

        backend.stop()
        assertEquals(
            DirectoriesResult.DirectoriesError(context.getString(app.di3.ResourceIds.errorNetwork)),
            source.fetchDirectories(null, "instance-1", 30),
        )
    }
}
