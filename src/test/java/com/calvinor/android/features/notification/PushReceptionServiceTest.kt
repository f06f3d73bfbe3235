package com.calvinor.android.features.notification

import android.content.Intent
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.helpers.DispatcherProvider
import com.calvinor.android.http.model.ApiPush
import kotlinx.coroutines.Dispatchers
import notifications.PushServiceInjector
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 40, a push reaching the device: the push service, injected as the component injects it,
 * hands a read or delete push for the signed-in account to the notification use case, and drops
 * a push for another account or one without the notification ids its type needs.
 */
@RunWith(RobolectricTestRunner::class)
class PushReceptionServiceTest {
    private val sources = InMemoryOwnerSources()
    private val dispatchers = object : DispatcherProvider {
        override fun io() = Dispatchers.Unconfined
        override fun main() = Dispatchers.Unconfined
        override fun default() = Dispatchers.Unconfined
    }
    private val session = OwnerUseCase(dispatchers, sources.owners, sources.tokens)
    private val notifications = RecordingNotificationUseCase()

    private fun receive(data: Map<String, String>) {
        val service = Robolectric.buildService(PushReceptionService::class.java).get()
        PushServiceInjector.injectSettings(service, session)
        PushServiceInjector.injectDispatcher(service, notifications)
        PushReceptionService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }
            .invoke(service, Intent().putExtra("com.calvinor.android.extra.DATA", ApiPush.from(data)))
    }

    @Test
    fun readAndDeletePushesForTheSignedInAccountReachTheUseCaseOthersAreDropped() {
        sources.owners.saveOwner(InMemoryOwnerSources.sampleOwner())
        sources.tokens.setOrganizationToken(
            OrganizationToken("http://localhost", null, null, "o1", "Org One", "org-one", "refresh-1", "jwt-1")
        )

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
}
