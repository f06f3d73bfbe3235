package com.calvinor.android.features.notification

import android.app.Application
import android.content.Intent
import dagger.hilt.internal.GeneratedComponentManager
import notifications.DeleteReceiverComponent
import notifications.DeleteReceiverInjector
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Job 41, dismissing a system notification: the delete intent that the notification carries
 * reaches the receiver, which the application's component injects, and the use case is asked to
 * delete that one notification; other broadcasts are ignored.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DeleteSystemNotificationReceiverTest.InjectingApplication::class)
class DeleteSystemNotificationReceiverTest {

    /** The application as the generated graph makes it: it injects the receiver's use case. */
    class InjectingApplication : Application(), GeneratedComponentManager<Any> {
        val notifications = RecordingNotificationUseCase()
        override fun generatedComponent(): Any = object : DeleteReceiverComponent {
            override fun injectDeleteReceiver(receiver: DeleteSystemNotificationReceiver) =
                DeleteReceiverInjector.injectDispatcher(receiver, notifications)
        }
    }

    @Test
    fun theDeleteIntentDeletesItsNotificationAndOtherBroadcastsAreIgnored() {
        val application = RuntimeEnvironment.getApplication() as InjectingApplication

        DeleteSystemNotificationReceiver().onReceive(application, DeleteSystemNotificationReceiver.createDeleteIntent(application, "n1"))
        DeleteSystemNotificationReceiver().onReceive(application, Intent("com.calvinor.android.action.MARK_AS_READ_NOTIFICATION"))

        assertEquals(listOf("delete [n1]"), application.notifications.calls)
    }
}
