package com.calvinor.android.features.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.base2.AndroidNotificationController
import app.feed2.LocalizedString
import app.helpers.LanguageCode
import app.helpers.LanguageProvider
import app.helpers.UnconfinedDispatchers
import app.helpers.unused
import app.notification.NotificationSettingsRepository
import app.notification.ZoneStore
import app.subscriptions.SubscriptionManager
import app.time.Timestamp
import com.calvinor.android.features.notification.model.ChannelType
import com.calvinor.android.http.model.ApiPush
import com.calvinor.android.http.model.ApiPushNotification
import com.calvinor.android.http.model.ApiPushNotificationGroup
import com.calvinor.android.http.model.ApiPushNotificationType
import com.calvinor.android.http.model.ApiPushType
import notification.usecase.NotificationUseCaseLegacy
import notifications.PushServiceInjector
import permissions.PermissionDataSourceImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/**
 * Job 40, a push reaching the device: the push service, injected as the component injects it,
 * hands a read or delete push for the signed-in account to the notification use case, and drops
 * a push for another account or one without the notification ids its type needs; through the
 * program's own use case, a notification push is shown on its channel and a read push takes it off.
 */
@RunWith(RobolectricTestRunner::class)
class PushReceptionServiceTest {
    private val sources = InMemoryOwnerSources()
    private val dispatchers = UnconfinedDispatchers
    private val session = OwnerUseCase(dispatchers, sources.owners, sources.tokens, unused(), unused())
    private val notifications = RecordingNotificationUseCase()

    private fun receive(data: Map<String, String>, useCase: NotificationUseCaseLegacy = notifications) =
        receive(ApiPush.from(data), useCase)

    private fun receive(push: ApiPush, useCase: NotificationUseCaseLegacy) {
        val service = Robolectric.buildService(PushReceptionService::class.java).get()
        PushServiceInjector.injectSettings(service, session)
        PushServiceInjector.injectDispatcher(service, useCase)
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

        receive(mapOf("recipientId" to "A1", "type" to "READ_NOTIFICATION", "version" to "1", "notificationIds" to """["n1","n2"]"""))
        receive(mapOf("recipientId" to "a1", "type" to "DELETE_NOTIFICATION", "version" to "1", "notificationIds" to """["n3"]"""))
        receive(mapOf("recipientId" to "someone-else", "type" to "READ_NOTIFICATION", "version" to "1", "notificationIds" to """["n4"]"""))
        receive(mapOf("recipientId" to "a1", "type" to "READ_NOTIFICATION", "version" to "1"))

        assertEquals(listOf("markAsRead [n1, n2]", "delete [n3]"), notifications.calls)
    }

    @Test
    fun aPushWhileSignedOutIsDropped() {
        receive(mapOf("recipientId" to "a1", "type" to "READ_NOTIFICATION", "version" to "1", "notificationIds" to """["n1"]"""))

        assertEquals(emptyList<String>(), notifications.calls)
    }

    @Test
    fun aNotificationPushIsShownOnItsChannelAndAReadPushTakesItOff() {
        signIn()
        val context = RuntimeEnvironment.getApplication()
        val english = object : LanguageProvider {
            override val languages = listOf(LanguageCode("en", null))
            override val defaultLanguage = LanguageCode("en", null)
            override val locales = listOf(Locale.ENGLISH)
            override val expandedLocaleLanguages = languages
            override val availableLocales = locales
            override fun refresh() = Unit
        }
        val system = AndroidNotificationController(context)
        val useCase = SubscriptionManager(
            ZoneStore(context, english),
            NotificationSettingsRepository(context, sources.owners, PermissionDataSourceImpl(system), system),
        )
        val post = ApiPushNotification(
            _id = "n1", channel = ChannelType.POST, creationDate = Timestamp(1_000L), customerId = "c1",
            title = LocalizedString(mapOf("fr" to "Un post", "en" to "A new post")),
            type = ApiPushNotificationType.CONTENT_NEW, updateDate = Timestamp(1_000L), additionalContext = null,
        )

        receive(ApiPush(ApiPushNotificationGroup(notification = post), null, "a1", ApiPushType.NOTIFICATION, "NOTIFICATION", "1"), useCase)

        val shown = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(listOf("channel_id_posts"), shown.map { it.channelId })
        assertEquals("A new post", shown.single().extras.getString(Notification.EXTRA_TITLE))

        receive(mapOf("recipientId" to "a1", "type" to "READ_NOTIFICATION", "version" to "1", "notificationIds" to """["n1"]"""), useCase)

        assertEquals(0, shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.size)
    }
}
