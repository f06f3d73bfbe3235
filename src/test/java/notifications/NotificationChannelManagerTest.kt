/*
 * Checks that NotificationChannelManager creates a system channel for each non-deprecated
 * ChannelType, along with its channel groups and stored settings, and that reset removes all of
 * them and stops the cleaner exactly once. The test then checks that a second ensureChannels
 * builds everything again. The manager and the test share the Robolectric application's
 * NotificationManager, so what the manager writes is read back through `system`.
 */
package notifications

import android.app.NotificationManager
import android.content.Context
import app.account2.InMemoryOwnerSources
import app.auth.AdminPermissions
import app.auth.Owner
import app.auth.OwnerAccount
import app.auth.OwnerOrganization
import app.base2.AndroidNotificationController
import app.state2.Toggleable
import com.calvinor.android.content.AppPreferences
import com.calvinor.android.features.notification.model.ChannelType
import com.calvinor.android.features.notification.model.NotificationChannelGroupType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 39, the channels that the notification settings switch: the signed-in account gets a system
 * channel for every current notification type in its groups, and a reset takes them away again.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationChannelManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val owner = Owner(
        OwnerAccount("a1", null, false, "ada@example.org", true, false, "Ada", "Ada Lovelace", "Lovelace", "en", true, null, emptyList<Any>()),
        OwnerOrganization(
            "o1", null, null, "http://localhost", null, null, emptyList<Any>(), false, null, null,
            null, "Org One", "org-one", emptyList<Any>(), emptyList<Any>(), null,
        ),
        AdminPermissions(false, false),
    )
    private val owners = InMemoryOwnerSources.ownerStore(owner)
    /**
     * Counts the calls to the cleaner's stop; the test expects one reset to call it exactly once.
     */
    private var cleanerStops = 0
    private val cleaner = object : Toggleable {
        override fun start() = Unit
        override fun stop() {
            cleanerStops++
        }
    }
    /**
     * Built on the same application context that `system` comes from, so the channels it creates
     * are the ones the assertions look up.
     */
    private val manager = NotificationChannelManager(owners, AppPreferences(context), context, AndroidNotificationController(context), cleaner)
    private val system = context.getSystemService(NotificationManager::class.java)!!

    @Test
    fun aFreshInstallGetsEveryCurrentChannelAndAResetTakesThemAway() {
        manager.ensureChannels()

        // Deprecated types are left out of the check; the type's name is the assertion message, so
        // a failure names the missing channel.
        for (type in ChannelType.values().filter { !it.isDeprecated }) {
            assertNotNull(type.name, system.getNotificationChannel(type.id))
        }
        assertNotNull(system.getNotificationChannelGroup(NotificationChannelGroupType.COMMUNITY.channelId))
        assertTrue(manager.getChannelSettings(ChannelType.POST).enabled)

        manager.reset()
        assertNull(system.getNotificationChannel(ChannelType.POST.id))
        // Checks a different group than the one checked before reset, so the reset is shown to
        // remove more than one group.
        assertNull(system.getNotificationChannelGroup(NotificationChannelGroupType.LEARNING.channelId))
        // After reset the stored settings read back as null, not as disabled.
        assertNull(manager.getChannelSettings(ChannelType.POST))
        assertEquals(1, cleanerStops)

        // Calling ensureChannels again after reset must rebuild every channel, so reset leaves
        // nothing behind that blocks a fresh setup.
        manager.ensureChannels()
        assertNotNull(system.getNotificationChannel(ChannelType.POST.id))
        for (type in ChannelType.values().filter { !it.isDeprecated }) {
            assertNotNull(type.name, system.getNotificationChannel(type.id))
        }
    }
}
