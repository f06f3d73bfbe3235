/*
 * Checks the social dashboard view model against a local back end. The test seeds the back end
 * with two unread notification groups and one shareable content item, then builds the view model
 * from the app's advocacy repository, its notification use cases and an HTTP client holding an
 * organisation token. After Init, the test idles the main looper a fixed number of times. It then
 * checks the content shown, its first sharers, its share total and that loading has ended. Only
 * the social advocacy notification may end up read, both in the in-memory centre and on the back
 * end. The advocacy repository and the task scheduler run their work inline, while the main
 * executor only posts work to the main looper.
 */
package garrilio.dashboard

import advocacy.AdvocacyRepository
import android.os.Handler
import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.api.NetworkModule
import app.auth.OrganizationToken
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.InMemoryNotificationCentre
import app.helpers.NoLearningLinks
import app.helpers.TestUserNames
import app.helpers.notificationUseCases
import app.helpers.put
import app.notification.NotificationRemoteDataSource
import app.notification.toNotificationModel
import app.scheduler.TaskScheduler
import app.time.Timestamp
import com.calvinor.android.http.model.ApiNotification
import com.calvinor.android.http.model.ApiNotificationAction
import com.calvinor.android.http.model.ApiNotificationGroup
import com.calvinor.android.http.model.ApiNotificationType
import com.calvinor.android.http.model.ApiStatus
import com.calvinor.android.http.model.ApiUser
import dashboard.SearchChannelCommand
import java.util.concurrent.Executor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer

/**
 * Job 56, the social dashboard: opening it shows the organisation's shareable contents from the
 * back-end stand-in and marks its social advocacy notifications as read, on the stand-in and in the
 * notification centre's store, and leaves the others unread.
 */
@RunWith(RobolectricTestRunner::class)
class GarriLioDashboardViewModelTest {

    private val context = RuntimeEnvironment.getApplication()
    private val owner = InMemoryOwnerSources.sampleOwner()
    private val sources = InMemoryOwnerSources(owner, InMemoryOwnerSources.sampleToken())
    /**
     * Work given to this executor runs only when the test idles the main looper.
     */
    private val main = Executor { Handler(Looper.getMainLooper()).post(it) }
    private val backend = BackendServer.start(0)
    private val host = HostApiClient(context).also {
        // The token's base URL sends every call from the host client to the local back end for
        // organisation o1.
        it.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
    }
    private val remote = NotificationRemoteDataSource(host.client, context, EnglishLanguages, TestUserNames, NoLearningLinks)

    /** A social advocacy notification and a content one, unread on the server and in the centre's store. */
    private val groups = listOf(
        group("g1", ApiNotificationType.SOCIAL_ADVOCACY_NEW_SHAREABLE_CONTENT),
        group("n1", ApiNotificationType.CONTENT_NEW),
    )
    /**
     * requireNotNull makes setup fail if either group maps to no notification model. Both models
     * belong to the sample owner's account, so the centre starts with g1 and n1 unread.
     */
    private val stored = groups.map { requireNotNull(it.toNotificationModel(TestUserNames, NoLearningLinks, ownerId = owner.currentAccount.id)) }
    private val centre = InMemoryNotificationCentre(stored)
    /**
     * At the end of the test this must hold only n1.
     */
    private val unread = centre.unread
    private val notifications = notificationUseCases(context, sources.owners, remote, centre, main)

    /** The dashboard's pages, from the back end as the component's advocacyRepository() reads them. */
    private val advocacy = AdvocacyRepository(host.client, TestUserNames, Executor { it.run() })

    /**
     * Builds one LIVE, unread notification for customer o1, with one LIVE action; the ids come
     * from id, so "g1" gives action "a-g1" and content "c-g1".
     */
    private fun group(id: String, type: ApiNotificationType) = ApiNotificationGroup(
            actions = listOf(
                ApiNotificationAction(
                    _id = "a-$id", creationDate = Timestamp(1_000), status = ApiStatus.LIVE,
                    sender = ApiUser(_id = "u2", firstName = "Ada", lastName = "Lovelace"),
                )
            ),
            notification = ApiNotification(
                _id = id, isRead = false, type = type, status = ApiStatus.LIVE, customerId = "o1",
                creationDate = Timestamp(1_000), updateDate = Timestamp(2_000),
                genericContent = ApiNotification.ApiGenericContent(
                    _id = "c-$id", authorId = "u2", excerpt = null, slug = null, title = null, type = null, url = null,
                ),
            ),
        )

    @After
    fun stop() {
        // runCatching keeps an error while stopping the server from replacing the test's own
        // outcome.
        runCatching { backend.stop() }
    }

    @Test
    fun openingTheDashboardShowsItsContentsAndMarksItsNotificationsAsRead() {
        // The app's own Moshi adapter writes the seeded groups and reads them back, so both sides
        // use one JSON form.
        val json = NetworkModule().provideMoshi().adapter(ApiNotificationGroup::class.java)
        // Each group is stored under the path of its resolvedId, which is also where the read-back
        // below fetches it.
        groups.forEach { backend.put("/v1/notification/items/${it.notification.resolvedId}", json.toJson(it)) }
        // A single item, sc1, with one first sharer and a sharerCount of 3 but no likes or
        // comments.
        backend.put("/v2/organizations/o1/social-advocacy/dashboard/items/sc1", """{"shareableContent": {"id": "sc1",
            "createdAt": "2026-01-05T10:00:00Z", "canShare": true, "status": "live", "title": {"lang": "en", "value": "Our launch"},
            "link": {"url": {"lang": "en", "value": "https://example.org/launch"}, "contentInternalId": "c1"},
            "resolvedSocialNetworks": [{"socialNetworkId": "twitter", "sharingEnabled": true}]},
            "firstSharers": [{"id": "u2", "fullName": "Ada Lovelace"}], "shareStats": {"likeCount": 0, "commentCount": 0, "sharerCount": 3}}""")
        // This scheduler runs each command on the calling thread.
        val viewModel = GarriLioDashboardViewModel(advocacy, notifications, object : TaskScheduler {
            override fun execute(command: Runnable) = command.run()
        })

        viewModel.handleCommand(SearchChannelCommand.Init("o1", null, hasSharers = true, hasAcceptedTerms = true, shouldShowBanner = false))
        // An active observer keeps the LiveData updating its value.
        viewModel.viewStateLiveData.observeForever {}
        // Five rounds of a 50 ms sleep followed by draining the main looper give the network calls
        // and the callbacks they post about 250 ms in total; there is no wait on a condition.
        repeat(5) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val shown = viewModel.viewStateLiveData.value?.items.orEmpty()
        assertEquals(listOf("Our launch"), shown.map { it.shareableContent.title?.value })
        assertEquals(listOf("Ada Lovelace"), shown.single().firstSharers.map { it.fullName })
        // With likeCount 0, commentCount 0 and sharerCount 3, the total is expected to be 3.
        assertEquals(3, shown.single().shareStats.totalCount)
        assertEquals(false, viewModel.viewStateLiveData.value?.loading)
        assertEquals(listOf("n1"), unread)
        // Fetches each group again from the back end and decodes it; the results are in the order
        // of groups, so [true, false] means g1 was marked read and n1 was not.
        val onServer = groups.map { json.fromJson(java.net.URL(backend.baseUrl() + "/v1/notification/items/${it.notification.resolvedId}").readText())?.notification?.read }
        assertEquals(listOf(true, false), onServer)
    }
}
