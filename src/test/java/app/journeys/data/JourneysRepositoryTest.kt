/*
 * Builds JourneysRepository over a test container whose tokens point at a local BackendServer and
 * puts JSON answers on its paths. Each test pairs a fetch call, which answers a CursorState or an
 * ActionResult, with the first value of an observe flow. That shows what was written to the
 * database, not only what the fetch answered. The shared item JSON carries every optional part
 * that the mapping reads.
 */
package app.journeys.data

import app.error.RequestContext
import app.helpers.BackendApiClient
import app.helpers.put
import app.helpers.testAppContainer
import app.journey.EnrollmentId
import app.journey.EnrollmentItemId
import app.journey.EnrollmentSelector
import app.journey.EnrollmentSource
import app.journey.JourneyId
import app.journey.JourneyItem
import app.journey.JourneyResourceId
import app.journey.JourneyResourceSite
import app.time.Timestamp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BackendServer

/**
 * The journeys' data (jobs 53 and 54) through the repository that the journeys screens build from
 * the app container, against the back-end stand-in and the app's database: my journeys' assigned
 * items, and an enrolment with one of its items as the details screens read them.
 */
@RunWith(RobolectricTestRunner::class)
class JourneysRepositoryTest {
    private val backend = BackendServer.start(0)
    private val repository = JourneysRepository(testAppContainer(BackendApiClient(backend).tokens))
    private val context = RequestContext("o1")
    /**
     * This journey JSON is also embedded in the item's configuration, which is where the item's
     * journey preview comes from.
     */
    private val journey = """{"id":"j1","title":{"lang":"en","value":"Onboarding"},"site":{"id":"s1","slug":"welcome"}}"""
    private val item = """{"id":"i1","isAcknowledged":false,"isAcknowledgeEnabled":true,
        "mainNotification":{"id":"n1","scheduledAt":"2026-01-05T09:00:00Z"},
        "itemConfiguration":{"id":"c1","type":"resource","journey":$journey,
          "resource":{"type":"article","id":"a1","title":{"lang":"en","value":"Read me"},"site":{"id":"s1","slug":"welcome"}},
          "channelConfiguration":{"subject":{"lang":"en","value":"Welcome"}}},
        "endUserEnrollmentPreview":{"id":"e1","user":{"id":"u1","fullName":"Ada"}},
        "assignedUser":{"id":"u2","fullName":"Grace","profilePictureUrl":"https://example.com/grace.png"}}"""

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun theAssignedItemsOfAPageAreStoredAndReadBackFromTheDatabase() {
        // The page holds two items, but only i1 is read back. i2, which has no mainNotification,
        // channel configuration or assigned user, is absent.
        backend.put(
            "/v2/organizations/o1/my-enrollment-items",
            """{"cursor":"page-2","more":true,"items":[$item,
                {"id":"i2","isAcknowledged":false,"isAcknowledgeEnabled":false,
                 "itemConfiguration":{"id":"c2","type":"resource","journey":$journey,"resource":{"type":"article","id":"a2"}},
                 "endUserEnrollmentPreview":{"id":"e1","user":{"id":"u1"}}}]}""",
        )

        val state = runBlocking { repository.fetchJourney(context) }
        val items = runBlocking { repository.observeJourneys().first() }

        // The page's cursor and more flag are passed through as the state for the next page.
        assertEquals(CursorState.Success(cursor = "page-2", hasMore = true), state)
        val item = items.single()
        assertEquals(EnrollmentItemId("i1"), item.id)
        assertEquals(EnrollmentId("e1"), item.enrollmentId)
        assertEquals(JourneyId("j1"), item.journeyPreview.id)
        assertEquals("Onboarding", item.journeyPreview.title.value)
        assertEquals("welcome", item.instanceSlug)
        assertEquals("Welcome", item.messageSubject?.value)
        // sendDate is the main notification's scheduledAt, in epoch milliseconds.
        assertEquals(Timestamp(1_767_603_600_000), item.sendDate)
        assertEquals(JourneyResourceId("a1"), (item.resource as JourneyItem.Article).id)
        assertEquals(JourneyResourceSite("s1", "welcome"), item.resource?.site)
        assertEquals("Ada", item.endUser.fullName)
        // pictureUrl comes from the assigned user's profilePictureUrl.
        assertEquals("https://example.com/grace.png", item.assignedUser.pictureUrl)
    }

    @Test
    fun anEnrollmentAndItsItemAreStoredForTheDetailsAndAnEnrollmentTheServerNoLongerHasIsCleared() {
        val enrollment = EnrollmentSelector.ById(EnrollmentId("e1"))
        backend.put(
            "/v2/organizations/o1/my-enrollments",
            """{"items":[{"id":"e1","journeyId":"j1","globalProgress":40,
                "journeyPreview":{"id":"j1","title":{"lang":"en","value":"Onboarding"},"description":{"lang":"en","value":"First days"}}}]}""",
        )
        backend.put("/v2/organizations/o1/my-enrollment-items", """{"items":[$item]}""")

        // The enrollment and then its item are fetched. The observe calls below read both back
        // from the database.
        assertEquals(ActionResult.Success, runBlocking { repository.fetchEnrollment(context, enrollment) })
        assertEquals(
            ActionResult.Success,
            runBlocking { repository.fetchEnrollmentItem(context, enrollment, EnrollmentItemId("i1"), EnrollmentSource.MINE) },
        )
        val stored = runBlocking { repository.observeEnrollment(enrollment).first() }!!
        assertEquals(JourneyId("j1"), stored.journeyId)
        assertEquals("Onboarding", stored.journeyTitle.value)
        // The description is optional in the preview; here it is present.
        assertEquals("First days", stored.journeyDescription?.value)
        assertEquals(40, stored.globalProgress)
        val storedItem = runBlocking { repository.observeEnrollmentItem(enrollment, EnrollmentItemId("i1")).first() }
        assertEquals("Read me", storedItem?.resource?.title?.value)

        // Once the server lists no enrollments, fetchEnrollment answers Loading and the stored
        // enrollment is removed, so observing it gives null.
        backend.put("/v2/organizations/o1/my-enrollments", """{"items":[]}""")
        assertEquals(ActionResult.Loading, runBlocking { repository.fetchEnrollment(context, enrollment) })
        assertNull(runBlocking { repository.observeEnrollment(enrollment).first() })
    }

    @Test
    fun anEmptyNextPageOfMyJourneysKeepsThePagesAlreadyStored() {
        backend.put(
            "/v2/organizations/o1/my-enrollments",
            """{"cursor":"page-2","more":true,"items":[{"id":"e1","journeyId":"j1","globalProgress":40,
                "journeyPreview":{"id":"j1","title":{"lang":"en","value":"Onboarding"}}}]}""",
        )
        // The first page, fetched with no cursor, answers its cursor and its more flag.
        assertEquals(CursorState.Success(cursor = "page-2", hasMore = true), runBlocking { repository.fetchJourneyList(context) })

        backend.put("/v2/organizations/o1/my-enrollments", """{"items":[]}""")
        // An empty page fetched with cursor page-2 answers Idle, and journey j1 from the first
        // page is still among the favorites read back.
        assertEquals(CursorState.Idle, runBlocking { repository.fetchJourneyList(context, "page-2") })
        assertEquals(listOf(JourneyId("j1")), runBlocking { repository.observeFavorites().first() }.map { it.journeyId })
    }
}
