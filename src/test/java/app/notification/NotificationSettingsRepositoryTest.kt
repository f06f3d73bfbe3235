/*
 * Tests that the settings' notification switch is stored per signed-in account and only counts as
 * enabled while the system also lets the app post notifications. The repository takes the account
 * from in-memory owner sources and the system state from an AndroidNotificationController, which
 * the permission source shares. With no owner signed in, setting the switch keeps nothing, and a
 * newly saved owner starts with it off.
 */
package app.notification

import android.app.NotificationManager
import app.account2.InMemoryOwnerSources
import app.base2.AndroidNotificationController
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import permissions.PermissionDataSourceImpl

/**
 * Job 39, the notification switch of the settings: it is kept per account, and notifications count
 * as enabled only while the system lets the app post them too.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val sources = InMemoryOwnerSources()
    private val system = AndroidNotificationController(context)
    private val settings = NotificationSettingsRepository(context, sources.owners, PermissionDataSourceImpl(system), system)

    @Test
    fun theSwitchIsKeptPerAccountAndNeedsTheSystemPermission() {
        settings.setNotificationEnabled(true)
        assertFalse("signed out, nothing is kept", settings.isNotificationEnabled)

        sources.owners.saveOwner(InMemoryOwnerSources.sampleOwner())
        assertFalse(settings.isNotificationEnabled)
        settings.setNotificationEnabled(true)
        assertTrue(settings.isNotificationEnabled)

        // Robolectric's shadow turns off the app's notifications, so the stored true no longer
        // counts as enabled.
        shadowOf(context.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        assertFalse(settings.isNotificationEnabled)
    }
}
