package com.calvinor.android.features.notification

import android.app.Application
import android.content.Intent
import dagger.hilt.internal.GeneratedComponentManager
import notifications.MarkAsReadReceiverComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Job 41, the mark-as-read action of a system notification: its intent reaches the receiver, which
 * the application's component injects, and the use case is asked to mark that one notification as
 * read; other broadcasts are ignored.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MarkAsReadSystemNotificationReceiverTest.InjectingApplication::class)
class MarkAsReadSystemNotificationReceiverTest {

    /** The application as the generated graph makes it: it injects the receiver's use case. */
    class InjectingApplication : Application(), GeneratedComponentManager<Any> {
        val notifications = RecordingNotificationUseCase()
        override fun generatedComponent(): Any = object : MarkAsReadReceiverComponent {
            override fun injectMarkAsReadReceiver(receiver: MarkAsReadSystemNotificationReceiver) =
                MarkAsReadReceiverInjector.setDispatcher(receiver, notifications)
        }
    }

    @Test
    fun theMarkAsReadIntentMarksItsNotificationAndOtherBroadcastsAreIgnored() {
        val application = RuntimeEnvironment.getApplication() as InjectingApplication

        MarkAsReadSystemNotificationReceiver().onReceive(application, MarkAsReadSystemNotificationReceiver.createIntent(application, "n1"))
        MarkAsReadSystemNotificationReceiver().onReceive(application, DeleteSystemNotificationReceiver.createDeleteIntent(application, "n2"))

        assertEquals(listOf("markAsRead [n1]"), application.notifications.calls)
    }
}
