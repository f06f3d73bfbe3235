/*
 * Runs the two mark-read use cases synchronously against a back end that fails. Each uses a local
 * source backed by the `stored` map, an in-memory notification centre and the system
 * notifications. Callback outcomes are recorded as strings. Both tests start with one unread
 * notification, n1, belonging to owner "a1". They then check the callback result, the isRead flag
 * the local source holds, and the centre's unread list.
 */
package notification.usecase

import app.account2.InMemoryOwnerSources
import app.auth.OrganizationToken
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.InMemoryNotificationCentre
import app.helpers.NoLearningLinks
import app.helpers.TestUserNames
import app.helpers.notificationGroup
import app.helpers.systemNotifications
import app.notification.NotificationRemoteDataSource
import app.notification.toNotificationModel
import com.calvinor.android.features.notification.model.NotificationPayload
import com.calvinor.android.features.notification.model.NotificationTargetType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import usecase.Cancellable

/**
 * Job 38's marking read when the back end fails: Mark all as read leaves the stored notifications unread, while the
 * notification of an opened content is stored read even though the back end refused it.
 */
@RunWith(RobolectricTestRunner::class)
class MarkReadUseCasesTest {
    private val context = RuntimeEnvironment.getApplication()
    private val owners = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken()).owners
    /**
     * Started for each test instance; each test stops it at a different point, which decides how
     * the remote call fails.
     */
    private val backend = BackendServer.start(0)
    private val remote = HostApiClient(context).let {
        it.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
        NotificationRemoteDataSource(it.client, context, EnglishLanguages, TestUserNames, NoLearningLinks)
    }
    /**
     * requireNotNull fails the setup if the conversion gives no model.
     */
    private val unread = requireNotNull(notificationGroup("n1", read = false).toNotificationModel(TestUserNames, NoLearningLinks, ownerId = "a1"))
    /**
     * The centre starts with n1 unread.
     */
    private val centre = InMemoryNotificationCentre(listOf(unread))

    /** The stored notifications, by id. */
    private val stored = mutableMapOf(unread.id to unread)
    /**
     * Inserts replace by id, so a copy of n1 marked read overwrites the unread one; getAll returns
     * only the unread entries.
     */
    private val local = object : LocalNotificationDataSource {
        override fun insert(organizationId: String, ownerId: String, notification: NotificationPayload) = Unit.also { stored[notification.id] = notification }
        override fun insertAll(organizationId: String, ownerId: String, notifications: List<NotificationPayload>) = notifications.forEach { stored[it.id] = it }
        override fun getAll(organizationId: String, ownerId: String) = stored.values.filter { !it.isRead }
        override fun deleteAll(organizationId: String, ownerId: String) = stored.clear()
        override fun deleteById(organizationId: String, ownerId: String, notificationId: String) = Unit.also { stored -= notificationId }
        override fun getById(organizationId: String, ownerId: String, notificationId: String) = stored[notificationId]
    }

    private val results = mutableListOf<String>()
    /**
     * Each callback appends "success" or "error" in call order, so results show both the outcome
     * and how many callbacks came.
     */
    private fun <P> recorded() = object : Cancellable.Callback<P> {
        override fun onSuccess(response: P) = Unit.also { results += "success" }
        override fun onError(error: String) = Unit.also { results += "error" }
    }

    @Test
    fun aFailedMarkAllAsReadLeavesTheStoredNotificationsUnread() {
        // With the server stopped before the run, the remote call cannot connect.
        backend.stop()
        MarkNotificationsReadUseCase(
            MarkNotificationsReadUseCase.MarkNotificationsReadRequest, owners, remote, local, centre, systemNotifications(context, owners),
        ).apply { callback = recorded() }.run()

        assertEquals(listOf("error"), results)
        // The use case must not store n1 as read when the remote call failed.
        assertEquals(false, stored.getValue("n1").isRead)
        assertEquals(listOf("n1"), centre.unread)
    }

    @Test
    fun anOpenedContentsNotificationIsStoredReadEvenWhenTheBackEndRefusesIt() {
        // n1 is not at the back end, which answers its setRead with 404.
        MarkEntityNotificationsAsReadUseCase(
            MarkEntityNotificationsAsReadUseCase.RequestValues("c-n1", NotificationTargetType.CONTENT),
            owners, remote, local, centre, systemNotifications(context, owners),
        ).apply { callback = recorded() }.run()
        // Stopped only after the run, because the 404 has to come from the running server.
        backend.stop()

        assertEquals(listOf("error"), results)
        // Unlike mark-all, this use case stores n1 as read and clears it from the centre even
        // though its callback reported an error.
        assertEquals(true, stored.getValue("n1").isRead)
        assertEquals(emptyList<String>(), centre.unread)
    }
}
