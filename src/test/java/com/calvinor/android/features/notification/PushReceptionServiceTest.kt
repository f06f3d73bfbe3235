/*
 * Calls PushReceptionService's onHandleWork through reflection with an intent whose data extra
 * carries an ApiPush, after the injector has given the service an owner use case and a
 * notification use case. The first tests pass RecordingNotificationUseCase to check which pushes
 * get forwarded; the later ones pass systemNotifications, and Robolectric's NotificationManager
 * shadow shows what was posted and cancelled. signIn saves the sample owner and an organisation
 * token into the shared in-memory sources, which both the session and the system use case read.
 */
package com.calvinor.android.features.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.feed2.LocalizedString
import app.helpers.UnconfinedDispatchers
import app.helpers.postPush
import app.helpers.systemNotifications
import app.helpers.unused
import app.time.Timestamp
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.features.notification.model.ChannelType
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import com.calvinor.android.http.model.ApiNotificationAction
import com.calvinor.android.http.model.ApiPush
import com.calvinor.android.http.model.ApiPushNotification
import com.calvinor.android.http.model.ApiPushNotificationGroup
import com.calvinor.android.http.model.ApiPushNotificationType
import com.calvinor.android.http.model.ApiPushType
import com.calvinor.android.http.model.ApiStatus
import com.calvinor.android.http.model.ApiUser
import notification.usecase.NotificationUseCaseLegacy
import notifications.PushServiceInjector
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 40, a push reaching the device: the push service, injected as the component injects it,
 * hands a read or delete push for the signed-in account to the notification use case, and drops
 * a push for another account or one without the notification ids its type needs; through the
 * program's own use case, a notification push is shown on its channel with its type's texts and tap
 * target, and a read push, or the post being seen, takes it off.
 */
@RunWith(RobolectricTestRunner::class)
class PushReceptionServiceTest {
    /**
     * One set of sources for the whole test, so a sign-in is seen by the session and by the system
     * notification use case alike.
     */
    private val sources = InMemoryOwnerSources()
    private val dispatchers = UnconfinedDispatchers
    private val session = OwnerUseCase(dispatchers, sources.owners, sources.tokens, unused(), unused())
    private val notifications = RecordingNotificationUseCase()

    /**
     * Turns a raw key-value map into a push with ApiPush.from, as push data would be parsed.
     */
    private fun receive(data: Map<String, String>, useCase: NotificationUseCaseLegacy = notifications) =
        receive(ApiPush.from(data), useCase)

    private fun receive(push: ApiPush, useCase: NotificationUseCaseLegacy) {
        // Each push gets a fresh service; get without create leaves out lifecycle callbacks, so
        // only the two injected fields are set.
        val service = Robolectric.buildService(PushReceptionService::class.java).get()
        PushServiceInjector.injectSettings(service, session)
        PushServiceInjector.injectDispatcher(service, useCase)
        // onHandleWork is made accessible and invoked directly, so the push is handled on the
        // calling thread before receive returns.
        PushReceptionService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }
            .invoke(service, Intent().putExtra("com.calvinor.android.extra.DATA", push))
    }

    private fun signIn() {
        sources.owners.saveOwner(InMemoryOwnerSources.sampleOwner())
        sources.tokens.setOrganizationToken(
            OrganizationToken("http://localhost", null, null, "o1", "Org One", "org-one", "refresh-1", "jwt-1")
        )
    }

    @Test
    fun readAndDeletePushesForTheSignedInAccountReachTheUseCaseOthersAreDropped() {
        signIn()

        // The recipient "A1" is in upper case and is still forwarded, so the service matches the
        // account id without regard to case.
        receive(mapOf("recipientId" to "A1", "type" to "READ_NOTIFICATION", "version" to "1", "notificationIds" to """["n1","n2"]"""))
        receive(mapOf("recipientId" to "a1", "type" to "DELETE_NOTIFICATION", "version" to "1", "notificationIds" to """["n3"]"""))
        // A different recipient and a read push with no notificationIds are both dropped, which
        // leaves exactly two recorded calls.
        receive(mapOf("recipientId" to "someone-else", "type" to "READ_NOTIFICATION", "version" to "1", "notificationIds" to """["n4"]"""))
        receive(mapOf("recipientId" to "a1", "type" to "READ_NOTIFICATION", "version" to "1"))

        assertEquals(listOf("markAsRead [n1, n2]", "delete [n3]"), notifications.calls)
    }

    @Test
    fun aPushWhileSignedOutIsDropped() {
        // Without signIn no owner is stored, so even a well-formed push for "a1" reaches nothing.
        receive(mapOf("recipientId" to "a1", "type" to "READ_NOTIFICATION", "version" to "1", "notificationIds" to """["n1"]"""))

        assertEquals(emptyList<String>(), notifications.calls)
    }

    /**
     * Property initialisers run in order when the test instance is built, so these use the sources
     * declared above.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val system = shadowOf(context.getSystemService(NotificationManager::class.java))
    private val useCase = systemNotifications(context, sources.owners)

    @Test
    fun aNotificationPushIsShownOnItsChannelAndAReadPushTakesItOff() {
        signIn()

        receive(postPush(ApiPushNotificationType.POST_NEW), useCase)

        // single fails unless exactly one notification was posted.
        val shown = system.allNotifications.single()
        assertEquals("channel_id_posts", shown.channelId)
        assertEquals("Ada Lovelace published a post: Garden party", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Someone published a post in Gardeners", shown.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(2_000L, shown.`when`)
        val opened = shadowOf(shown.contentIntent).savedIntents.map { it.component?.className }
        // The tap opens a back stack of three intents: home, then the space, then the post.
        assertEquals(listOf(HomeActivity::class.java.name, SpaceDetailsActivity::class.java.name, PostDetailsActivity::class.java.name), opened)

        // Notification id "n1" matches the shown notification, so this read push cancels it.
        receive(mapOf("recipientId" to "a1", "type" to "READ_NOTIFICATION", "version" to "1", "notificationIds" to """["n1"]"""), useCase)

        assertEquals(0, system.allNotifications.size)
    }

    @Test
    fun aReportByMoreThanOneMemberCountsTheOthers() {
        signIn()

        // The text counts the others as actionCount minus one: 3 gives "2 others", and 2 gives the
        // singular "1 other".
        receive(postPush(ApiPushNotificationType.CONTENT_REPORT_CREATED, actionCount = 3), useCase)
        receive(postPush(ApiPushNotificationType.CONTENT_REPORT_CREATED, id = "n2", actionCount = 2), useCase)

        assertEquals(
            listOf("Ada Lovelace and 2 others reported a content item", "Ada Lovelace and 1 other reported a content item"),
            system.allNotifications.map { it.extras.getString(Notification.EXTRA_TEXT) },
        )
    }

    @Test
    fun seeingThePostTakesOffEveryNotificationAboutIt() {
        signIn()
        receive(postPush(ApiPushNotificationType.POST_NEW), useCase)
        receive(postPush(ApiPushNotificationType.POST_UPDATE, id = "n2"), useCase)
        // Both notifications are tagged with post id "p1", although their notification ids differ.
        assertEquals(listOf("p1", "p1"), context.getSystemService(NotificationManager::class.java)!!.activeNotifications.map { it.tag })

        // Marking by post id cancels every notification carrying that tag.
        useCase.markNotificationsRead("p1")

        assertEquals(0, system.allNotifications.size)
    }
}
