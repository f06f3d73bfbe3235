/*
 * Serves two events from a local BackendServer and calls EventsFetcher.execute with both ids under
 * organisation o1. It checks that the event without a communityReference is dropped and that the
 * other is mapped field by field. A second test asks for an id that nothing is served for and
 * expects the error to carry 404. Both run inside runBlocking.
 */
package app.events5

import app.error.RequestContext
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
 * The details of the events that a community's posts attach, fetched by id through the app's Ktor
 * client from the back-end stand-in and mapped to events; an event without its community is
 * dropped, and a failed fetch is an error with the server's status.
 */
@RunWith(RobolectricTestRunner::class)
class EventsFetcherTest {
    private val backend = BackendServer.start(0)
    private val fetcher = EventsFetcher(BackendApiClient(backend).client)

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun theEventsAreFetchedAndMappedWithTheirCommunity() = runBlocking {
        // e2 has no communityReference, so only e1 should come out of the mapping.
        backend.put(
            "/v2/organizations/o1/events",
            """{"items":[
              {"id":"e1","communityReference":{"id":"c1","name":{"lang":"en","value":"Runners"},
                "slug":{"lang":"en","value":"runners"}},
               "startsAt":"2026-12-20T09:00:00Z","endsAt":"2026-12-20T11:00:00Z",
               "structuredContent":{"title":{"lang":"en","value":"Morning run"},"intro":{"lang":"en","value":"Bring shoes"}},
               "author":{"id":"u1","fullName":"Ann Lee"},
               "reactionCounts":{"total":3,"details":[{"type":"like","count":3}]},"currentUserReactions":["like"],
               "hasLimitedCapacity":true,"capacity":20},
              {"id":"e2","startsAt":"2026-12-21T09:00:00Z","endsAt":"2026-12-21T10:00:00Z",
               "structuredContent":{"title":{"lang":"en","value":"No community"}},"author":{"id":"u1"}}]}""",
        )

        val result = fetcher.execute(RequestContext("o1"), listOf("e1", "e2")) as FetchEventsResult.Success

        // single() confirms that e2 was dropped.
        val event = result.events.single()
        assertEquals("e1" to "Morning run", event.eventId to event.title)
        assertEquals("Bring shoes", event.description)
        assertEquals("c1" to "runners", event.communityReference.id.id to event.communityReference.slug)
        assertEquals("Ann Lee", event.author.fullName)
        // The like count comes from reactionCounts (3), and isLiked from "like" appearing in
        // currentUserReactions.
        assertEquals(3 to true, event.reactions.likes to event.reactions.isLiked)
        // hasRegistrationEnabled is expected true although the JSON has no such field;
        // hasLimitedCapacity and capacity 20 come across as served.
        assertEquals(Triple(true, true, 20), Triple(event.hasLimitedCapacity, event.hasRegistrationEnabled, event.capacity))
    }

    @Test
    fun eventsTheServerDoesNotHoldAreAnErrorWithItsStatus() = runBlocking {
        // No answer is put for this path, so the server's 404 is expected to reach errorCode.
        val result = fetcher.execute(RequestContext("o1"), listOf("e1"))

        assertEquals(404, (result as FetchEventsResult.Error).errorCode)
    }
}
