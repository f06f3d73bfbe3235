package app.journeys.data

import api.client.StatefulHolder
import app.core.AppContainer
import app.core.BrandingType
import app.core.BuildInfo
import app.core.CustomerSettings
import app.error.RequestContext
import app.helpers.EnglishLanguages
import app.helpers.RecordingLogManager
import app.helpers.put
import app.journey.EnrollmentId
import app.journey.EnrollmentItemId
import app.journey.JourneyId
import app.journey.JourneyItem
import app.journey.JourneyResourceId
import app.journey.JourneyResourceSite
import app.network.error.OrganizationToken
import app.time.Timestamp
import configuration.CustomerConfiguration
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
 * My journeys (job 53) through the repository that the journeys screens build from the app
 * container: the assigned enrolment items are fetched from the back-end stand-in, mapped, stored in
 * the app's database and read back from it; an item without its mandatory assigned user is left
 * out, and the page's cursor is handed on while the server says there are more.
 */
@RunWith(RobolectricTestRunner::class)
class JourneysRepositoryTest {
    private val backend = BackendServer.start(0)

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun theAssignedItemsOfAPageAreStoredAndReadBackFromTheDatabase() {
        val token = OrganizationToken(
            cellUrl = backend.baseUrl(),
            organizationId = "o1",
            organizationName = "Org One",
            organizationSlug = "org-one",
            refreshToken = "refresh-1",
            token = "token-1",
        )
        val container = AppContainer(
            RuntimeEnvironment.getApplication(),
            BuildInfo("1", "1.0", "com.calvinor.android", false),
            CustomerConfiguration { CustomerSettings("c1", "https://example.com", BrandingType.GENERIC, null, null, "#000000") },
            object : StatefulHolder {
                override fun getState(): OrganizationToken? = token
                override fun reset() = Unit
                override fun setState(organizationToken: OrganizationToken) = Unit
            },
            RecordingLogManager(),
            EnglishLanguages,
        )
        val journey = """{"id":"j1","title":{"lang":"en","value":"Onboarding"},"site":{"id":"s1","slug":"welcome"}}"""
        backend.put(
            "/v2/organizations/o1/my-enrollment-items",
            """{"cursor":"page-2","more":true,"items":[
                {"id":"i1","isAcknowledged":false,"isAcknowledgeEnabled":true,
                 "mainNotification":{"id":"n1","scheduledAt":"2026-01-05T09:00:00Z"},
                 "itemConfiguration":{"id":"c1","type":"resource","journey":$journey,
                   "resource":{"type":"article","id":"a1","title":{"lang":"en","value":"Read me"},"site":{"id":"s1","slug":"welcome"}},
                   "channelConfiguration":{"subject":{"lang":"en","value":"Welcome"}}},
                 "endUserEnrollmentPreview":{"id":"e1","user":{"id":"u1","fullName":"Ada"}},
                 "assignedUser":{"id":"u2","fullName":"Grace","profilePictureUrl":"https://example.com/grace.png"}},
                {"id":"i2","isAcknowledged":false,"isAcknowledgeEnabled":false,
                 "itemConfiguration":{"id":"c2","type":"resource","journey":$journey,
                   "resource":{"type":"article","id":"a2"}},
                 "endUserEnrollmentPreview":{"id":"e1","user":{"id":"u1"}}}]}""",
        )
        val repository = JourneysRepository(container)

        val state = runBlocking { repository.fetchJourney(RequestContext("o1")) }
        val items = runBlocking { repository.observeJourneys().first() }

        assertEquals(CursorState.Success(cursor = "page-2", hasMore = true), state)
        val item = items.single()
        assertEquals(EnrollmentItemId("i1"), item.id)
        assertEquals(EnrollmentId("e1"), item.enrollmentId)
        assertEquals(JourneyId("j1"), item.journeyPreview.id)
        assertEquals("Onboarding", item.journeyPreview.title.value)
        assertEquals("welcome", item.instanceSlug)
        assertEquals("Welcome", item.messageSubject?.value)
        assertEquals(Timestamp(1_767_603_600_000), item.sendDate)
        assertEquals(
            JourneyResourceId("a1"),
            (item.resource as JourneyItem.Article).id,
        )
        assertEquals(JourneyResourceSite("s1", "welcome"), item.resource?.site)
        assertEquals("Ada", item.endUser.fullName)
        assertEquals("https://example.com/grace.png", item.assignedUser.pictureUrl)
    }
}
