/*
 * Runs DirectoryRepository against a local back-end server, through the app's API client, and a
 * SQLDelight database. backend.put sets the JSON that each path returns. deleteDirectory fetches
 * the directory and stores it, observeDirectory emits what is stored, and loadDirectory fetches a
 * page of entries into the local repository. A path with no response gives an error result and
 * leaves the store empty.
 */
package directories.repository

import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.database6.Database
import app.database7.createDatabase
import app.directories.DirectoriesRepositoryImpl
import app.helpers.BackendApiClient
import app.helpers.EnglishLanguages
import app.helpers.put
import app.media.DirectoryEntryType
import app.media.DirectoryId
import data.directory.DirectoryRepositoryImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer

/**
 * A directory of links and micro apps (the journeys home's and a section's directories): the
 * directory and a page of its entries are fetched through the app's Ktor client from the back-end
 * stand-in and stored, and the stored directory is what its screens observe.
 */
@RunWith(RobolectricTestRunner::class)
class DirectoryRepositoryTest {
    /**
     * Port 0 lets the system pick a free port.
     */
    private val backend = BackendServer.start(0)
    private val api = BackendApiClient(backend)
    /**
     * A null database name makes AndroidSqliteDriver open an in-memory database, so each test
     * instance starts empty.
     */
    private val local = DirectoryRepositoryImpl(
        createDatabase(AndroidSqliteDriver(Database.schema(), RuntimeEnvironment.getApplication(), null)),
    )
    private val repository = DirectoryRepository(local, DirectoriesRepositoryImpl(api.client, EnglishLanguages))

    /**
     * Stops the server after each test.
     */
    @After
    fun stopBackend() = backend.stop()

    @Test
    fun aDirectoryAndItsEntriesAreFetchedAndStored() = runBlocking {
        backend.put("/v1/directory/get", """{"id":"d1","name":{"en":"Tools"}}""")
        backend.put(
            "/v1/directory/entry/list/e1",
            """{"id":"e1","directory":"d1","name":{"en":"Wiki"},"link":{"en":"https://wiki.example.org"},"type":"link"}""",
        )

        // Success here, then a stored directory on the next line, shows this call both fetches and
        // stores.
        assertEquals(DirectoryResult.Success, repository.deleteDirectory(DirectoryId("d1")))
        assertEquals("Tools", repository.observeDirectory(DirectoryId("d1")).first()?.names?.value)

        // A null cursor asks for the first page of entries.
        assertEquals(DirectoryPageResult.Success(null, false), repository.loadDirectory(DirectoryId("d1"), cursor = null))
        // single() fails the test if anything other than exactly one entry was stored.
        val entry = local.getDirectories(DirectoryId("d1")).single()
        assertEquals(listOf("Wiki", "https://wiki.example.org"), listOf(entry.name?.value, entry.link?.value))
        // The JSON "type":"link" maps to DirectoryEntryType.LINK.
        assertEquals(DirectoryEntryType.LINK, entry.type)
    }

    @Test
    fun aDirectoryTheBackEndDoesNotHoldGivesItsErrorAndStoresNothing() = runBlocking {
        // No response is set for d9, so the server answers 404. The cast fails the test if
        // anything other than an Error comes back.
        val result = repository.deleteDirectory(DirectoryId("d9")) as DirectoryResult.Error
        assertEquals(404, result.error.errorCode)
        // The first emission is null, so the failed fetch stored nothing.
        assertEquals(null, repository.observeDirectory(DirectoryId("d9")).first())
    }
}
