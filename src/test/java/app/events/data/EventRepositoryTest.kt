package app.events.data

import app.auth.OrganizationToken
import app.content13.RegisterState
import app.helpers.HostApiClient
import app.helpers.RecordingLogManager
import app.helpers.UnconfinedDispatchers
import app.helpers.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.EventResult
import server.BackendServer
import ws.EventUpdate
import java.time.ZonedDateTime

/**
 * The post use cases' event source (job 21: a post that carries an event reads it when it is saved): EventRepository
 * asks the back-end stand-in for the organisation's event by id and answers it with its start, place, link and the
 * owner's answer; an event that the back end doesn't hold answers an error.
 */
@RunWith(RobolectricTestRunner::class)
class EventRepositoryTest {
    private val backend = BackendServer.start(0)
    private val context = RuntimeEnvironment.getApplication()
    private val host = HostApiClient(context)
    private val events = EventRepository(UnconfinedDispatchers, host.client, context, RecordingLogManager())

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun anEventIsReadWithTheOwnersAnswerAndAnUnknownOneIsAnError() {
        host.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
        backend.put(
            "/v2/organizations/o1/events/e1",
            """{"id":"e1","startsAt":"2026-05-01T10:00:00Z","location":"Hall A","externalUrl":"https://events.example/e1","registrationStatus":"MAYBE"}""",
        )

        assertEquals(
            EventResult.Success(EventUpdate("e1", ZonedDateTime.parse("2026-05-01T10:00:00Z"), "Hall A", "https://events.example/e1", RegisterState.NOT_SURE)),
            events.create("o1", "e1"),
        )
        assertTrue(events.create("o2", "e1") is EventResult.Error)
    }
}
