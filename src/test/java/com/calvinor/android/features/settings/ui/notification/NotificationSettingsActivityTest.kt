package com.calvinor.android.features.settings.ui.notification

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.account2.InMemoryOwnerSources
import app.base.InjectingApplication
import app.helpers.ViewModelGraph
import app.helpers.activityGraph
import app.helpers.permissionUseCase
import app.helpers.systemNotifications
import com.calvinor.android.features.notification.model.ChannelType
import notificationinjectors.NotificationSettingsComponent
import notificationsettings.NotificationSettingsInjector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 39, the notification settings: the switch shows the stored state with the links section
 * under it; turning it off stores that and hides the links. Without the runtime permission the
 * switch opens the system's notification page instead, and on return the permission is read
 * again: once granted there, the owner's notification channels are created.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class NotificationSettingsActivityTest {

    private val app = RuntimeEnvironment.getApplication() as InjectingApplication
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val notifications = systemNotifications(app, sources.owners)
    private val system = app.getSystemService(NotificationManager::class.java)!!

    /** The graph down to the screen's injector, which sets its use cases as the component does. */
    inner class Screen : ViewModelGraph(emptyMap()), NotificationSettingsComponent {
        override fun inject(notificationSettingsActivity: NotificationSettingsActivity) {
            NotificationSettingsInjector.injectNotificationUseCase(notificationSettingsActivity, notifications)
            NotificationSettingsInjector.injectPermissionUseCase(notificationSettingsActivity, permissionUseCase(app, sources.owners, sources.tokens))
        }
    }

    @Test
    fun theSwitchIsStoredAndWithoutThePermissionOpensTheSystemPageThenReadsItAgain() {
        app.injector = activityGraph { Screen() }
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        notifications.setNotificationEnabled(true)
        val activity = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val toggle = views<SwitchCompat>(activity.window.decorView).single()
        assertTrue(toggle.isChecked)
        assertTrue("Open system settings" in texts(activity))

        (toggle.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(notifications.isNotificationEnabled())
        assertFalse(views<SwitchCompat>(activity.window.decorView).single().isChecked)
        assertFalse("Open system settings" in texts(activity))

        // The permission is taken away: the switch opens the system's page and stores nothing.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(system).setNotificationsEnabled(false)
        (views<SwitchCompat>(activity.window.decorView).single().parent as View).performClick()
        val opened = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened.intent.action)
        assertEquals(app.packageName, opened.intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        assertFalse(notifications.isNotificationEnabled())
        assertNull(system.getNotificationChannel(ChannelType.POST.id))

        // Granted there: on return the permission is read again and the channels are created.
        shadowOf(system).setNotificationsEnabled(true)
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(system.getNotificationChannel(ChannelType.POST.id))
    }

    private fun texts(activity: Activity) = views<TextView>(activity.window.decorView).map { it.text.toString() }

    private inline fun <reified T : View> views(view: View): List<T> = all(view).filterIsInstance<T>()

    private fun all(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { all(group.getChildAt(it)) } } ?: emptyList())
}
