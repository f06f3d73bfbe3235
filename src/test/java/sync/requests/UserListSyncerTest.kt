/*
 * Checks the user-list syncer that SyncerFactory builds, run against a local BackendServer with
 * Robolectric's content resolver as storage. JUnit makes a new instance for each test, so each
 * test gets its own server, token store and syncer. Before each test, signIn stores an
 * organisation token that carries the server's base URL. Each test then registers JSON bodies with
 * put, calls syncUserList and reads the stored users and widget items back through the resolver.
 */
package sync.requests

import app.auth.OrganizationToken
import app.feed2.UserListResult
import app.helpers.HostApiClient
import app.helpers.put
import app.links.SystemTimeProvider
import app.sync.SyncWorkerModule
import app.sync2.DefaultRefreshResolver
import contract.ContentWidgetItemUris
import contract.UserUris
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer

/**
 * The user list download as SyncerFactory builds it over the sync module: the users that the
 * back-end stand-in lists are written through the provider (inserted when new, updated in place when
 * stored) and linked to the widget in list order; a failed list ends in the server's error.
 */
@RunWith(RobolectricTestRunner::class)
class UserListSyncerTest {
    /**
     * Port 0 lets the system pick a free port, so the real address is read later through
     * baseUrl().
     */
    private val backend = BackendServer.start(0)
    private val context = RuntimeEnvironment.getApplication()
    private val host = HostApiClient(context)
    /**
     * The same clock instance goes to the refresh resolver and to the syncer.
     */
    private val clock = SystemTimeProvider()
    /**
     * Built at construction, but it is only called after signIn has stored the token that points
     * at the backend.
     */
    private val syncer = SyncerFactory.provideSyncer(SyncWorkerModule(), host.client, context, DefaultRefreshResolver(clock), RequestEventListener { }, context.contentResolver, clock)

    @Before
    fun signIn() = host.tokens.setOrganizationToken(
        OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"),
    )

    @After
    fun stopBackend() = backend.stop()

    /**
     * Queries the given columns sorted by the first one and turns every row into its column
     * strings. The comparisons then do not depend on insert order, for example u1 comes before u2.
     * The use block closes the cursor.
     */
    private fun rows(uri: android.net.Uri, vararg columns: String) = context.contentResolver.query(uri, columns, null, null, columns[0])!!
        .use { cursor -> generateSequence { if (cursor.moveToNext()) columns.indices.map { cursor.getString(it) } else null }.toList() }

    @Test
    fun listedUsersAreStoredAndLinkedToTheWidget() {
        backend.put("/v1/user/list/u1", """{"id":"u1","fullName":"Ada Lovelace"}""")
        // This body keys its id as "uid" rather than "id", yet the next assertion still expects
        // resolvedId to be u2.
        backend.put("/v1/user/list/u2", """{"uid":"u2","fullName":"Charles Babbage"}""")

        val result = syncer.syncUserList("c1", "w1", null, 20, null, listOf("u1", "u2"))

        assertEquals(listOf("u1", "u2"), (result as UserListResult.Success).response.userList!!.map { it.resolvedId })
        assertEquals(listOf(listOf("u1", "Ada Lovelace"), listOf("u2", "Charles Babbage")), rows(UserUris.CONTENT_URI, "user_id", "user_full_name"))
        // Positions follow the order of the requested id list: u1 gets 0 and u2 gets 1.
        assertEquals(
            listOf(listOf("u1", "0"), listOf("u2", "1")),
            rows(ContentWidgetItemUris.CONTENT_URI, "content_widget_widget_item__widget_item_id", "content_widget_widget_item__position"),
        )

        backend.put("/v1/user/list/u1", """{"id":"u1","fullName":"Ada King"}""")
        // A second sync of u1 alone, with no widget given, must rename the stored row in place,
        // leave u2 as it was, and still leave exactly two user rows.
        syncer.syncUserList(null, null, null, 20, null, listOf("u1"))
        assertEquals(listOf(listOf("u1", "Ada King"), listOf("u2", "Charles Babbage")), rows(UserUris.CONTENT_URI, "user_id", "user_full_name"))
    }

    @Test
    fun aFailedListEndsInTheServersError() {
        // No body is registered here, so the request fails. The expected message names the list
        // path, not a per-user path.
        assertEquals("Not found: /v1/user/list", (syncer.syncUserList(null, null, null, 20, null, listOf("u1")) as UserListResult.Error).error)
    }
}
