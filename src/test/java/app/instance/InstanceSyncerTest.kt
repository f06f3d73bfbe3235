/*
 * Runs InstanceSyncer against a local BackendServer, with an organization token pointing at that
 * server, and reads back through the content resolver what it wrote. syncInstances answers a
 * SyncOutcome. storedInstances turns the provider's rows, ordered by instance_id, into id and name
 * pairs, so the rows can be compared across runs.
 */
package app.instance

import app.auth.OrganizationToken
import app.content.mapping.instanceFromCursor
import app.helpers.HostApiClient
import app.helpers.put
import app.instance.domain.SyncOutcome
import app.instance2.Instance
import app.links.SystemTimeProvider
import app.sync2.DefaultRefreshResolver
import contract.InstanceUris
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import sync.requests.RequestEventListener

/**
 * The instance sync as AppModule.createInstanceSyncer builds it: the instances that the back-end
 * stand-in lists are written through the provider (inserted the first time, updated in place the
 * next) and answered; an instance without a customer is neither kept nor answered, and a failed
 * list ends in the server's error.
 */
@RunWith(RobolectricTestRunner::class)
class InstanceSyncerTest {
    private val backend = BackendServer.start(0)
    private val context = RuntimeEnvironment.getApplication()
    private val host = HostApiClient(context)
    private val clock = SystemTimeProvider()
    private val syncer = InstanceSyncer(context, host.client, context.contentResolver, DefaultRefreshResolver(clock), RequestEventListener { }, clock)

    /**
     * The token carries the server's base URL, so the syncer's requests reach this backend. It has
     * to be set before any sync runs.
     */
    @Before
    fun signIn() = host.tokens.setOrganizationToken(
        OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"),
    )

    @After
    fun stopBackend() = backend.stop()

    /**
     * The cursor is closed by use. generateSequence stops at the first moveToNext that returns
     * false.
     */
    private fun storedInstances() = context.contentResolver.query(InstanceUris.CONTENT_URI, null, null, null, "instance_id")!!
        .use { cursor -> generateSequence { if (cursor.moveToNext()) cursor.instanceFromCursor() else null }.toList() }
        .map { it.resolveId() to it.name }

    @Test
    fun listedInstancesAreWrittenThroughTheProviderAndAnswered() {
        backend.put("/v1/instance/list/i1", """{"id":"i1","customer":"c1","name":"north","slug":"n"}""")
        // i2 has no customer, so it is missing from both the outcome and the stored rows.
        backend.put("/v1/instance/list/i2", """{"id":"i2","name":"no customer"}""")

        assertEquals(SyncOutcome.Success(listOf(Instance("i1", "north", "n"))), syncer.syncInstances())
        assertEquals(listOf("i1" to "north"), storedInstances())

        // Listing i1 again under a new name still leaves a single row, changed in place.
        backend.put("/v1/instance/list/i1", """{"id":"i1","customer":"c1","name":"north renamed","slug":"n"}""")
        syncer.syncInstances()
        assertEquals(listOf("i1" to "north renamed"), storedInstances())
    }

    @Test
    fun aFailedListEndsInTheServersError() {
        // Nothing is put under the list path, so the server answers not found and the outcome
        // carries its message. No rows are written.
        assertEquals(SyncOutcome.Failure("Not found: /v1/instance/list"), syncer.syncInstances())
        assertEquals(emptyList<Pair<String, String?>>(), storedInstances())
    }
}
