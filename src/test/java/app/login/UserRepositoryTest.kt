package app.login

import api.client.StatefulHolder
import app.error.ErrorItem
import app.error.RequestContext
import app.helpers.BackendApiClient
import app.helpers.put
import app.helpers.testAppContainer
import app.model.enums.FieldIdDto
import app.model.enums.UserContactField
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BackendServer

/**
 * A profile (job 45) as the profile screen's view model loads it: the user repository that the
 * component builds from the app container refreshes the user from the back end's profile batch
 * (profile, follow and installed extensions, each answered on its own) and stores it; the stored
 * user, its contact fields included, is what the screen observes. A part that fails comes back
 * beside the saved user; a user the back end does not know is the back end's error.
 */
@RunWith(RobolectricTestRunner::class)
class UserRepositoryTest {
    private val backend = BackendServer.start(0)
    private val tokens: StatefulHolder = BackendApiClient(backend).tokens

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun aRefreshedProfileIsStoredForTheScreenAndAnUnknownUserIsTheBackEndsError() = runBlocking {
        val container = testAppContainer(tokens, backend.baseUrl())
        val users = UserRepository(container)
        container.localStore.userQueries.updateBasicInfo("u1", null, "Ann", null, null, null, null)
        backend.put(
            "/v2/organizations/o1/batch/users/u1/profile-with-extensions",
            """{"responses":{"profile":{"status":200,"body":{"id":"u1","email":"ann@example.com","firstName":"Ann",""" +
                """"lastName":"Lee","fullName":"Ann Lee","jobTitle":"Engineer","locationName":"Oslo","contactFields":""" +
                """[{"id":"cf1","order":1,"title":{"lang":"en","value":"Mobile"},"type":"mobile_phone","preferredContact":true,""" +
                """"contactId":"+4712345678"}]}},"follow":{"status":200,"body":{"followed":true}},""" +
                """"installed-extensions":{"status":403,"body":{"errors":[{"status":403,"title":"Forbidden","detail":"No access"}]}}}}""",
        )

        val refreshed = users.refreshUser(RequestContext("o1"), FieldIdDto("u1"))

        assertEquals(UsernameResult.SuccessWithError(ErrorItem(403, "Forbidden", "No access")), refreshed)
        val stored = users.observeUser(FieldIdDto("u1")).first()!!
        assertEquals(listOf("Ann Lee", "Engineer", "Oslo", "ann@example.com"), listOf(stored.fullName, stored.jobTitle, stored.location, stored.email))
        assertEquals(true, stored.followed)
        val contact = stored.contactFields!!.single() as UserContactField
        assertEquals(listOf("cf1", "Mobile", "+4712345678"), listOf(contact.id.value, contact.title.value, contact.contactId))

        val unknown = users.refreshUser(RequestContext("o1"), FieldIdDto("u9"))

        assertEquals(404, (unknown as UsernameResult.Error).error.errorCode)
    }
}
