package com.calvinor.android.features.notification

import android.app.Application
import dagger.hilt.internal.GeneratedComponentManager
import notifications.DeleteReceiverComponent
import notifications.DeleteReceiverInjector
import notifications.MarkAsReadReceiverComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Job 41, acting on a system notification: the delete intent that the notification carries and its
 * mark-as-read action each reach their receiver, which the application's component injects, and the
 * use case is asked to delete or mark that one notification; the other receiver's broadcast is
 * ignored.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SystemNotificationReceiversTest.InjectingApplication::class)
class SystemNotificationReceiversTest {

    /** The application as the generated graph makes it: it injects the receivers' use case. */
    class InjectingApplication : Application(), GeneratedComponentManager<Any> {
        val notifications = RecordingNotificationUseCase()
        override fun generatedComponent(): Any = object : DeleteReceiverComponent, MarkAsReadReceiverComponent {
            override fun injectDeleteReceiver(receiver: DeleteSystemNotificationReceiver) =
                DeleteReceiverInjector.injectDispatcher(receiver, notifications)
            override fun injectMarkAsReadReceiver(receiver: MarkAsReadSystemNotificationReceiver) =
                MarkAsReadReceiverInjector.setDispatcher(receiver, notifications)
        }
    }

    @Test
    fun eachIntentReachesItsOwnReceiverForItsOneNotification() {
        val application = RuntimeEnvironment.getApplication() as InjectingApplication
        val delete = DeleteSystemNotificationReceiver.createDeleteIntent(application, "n1")
        val markAsRead = MarkAsReadSystemNotificationReceiver.createIntent(application, "n2")

        DeleteSystemNotificationReceiver().onReceive(application, delete)
        DeleteSystemNotificationReceiver().onReceive(application, markAsRead)
        MarkAsReadSystemNotificationReceiver().onReceive(application, markAsRead)
        MarkAsReadSystemNotificationReceiver().onReceive(application, delete)

        assertEquals(listOf("delete [n1]", "markAsRead [n2]"), application.notifications.calls)
    }
}
