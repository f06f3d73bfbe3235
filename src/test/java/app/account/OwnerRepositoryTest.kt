/*
 * Saves, replaces and clears an owner through OwnerRepository, then compares what getOwner and the
 * first value of observeOwner give back. The scheduler runs each command on the calling thread and
 * the dispatchers are unconfined, so the reads that follow need no waiting.
 */
package app.account

import app.auth.AdminPermissions
import app.auth.Owner
import app.auth.OwnerAccount
import app.auth.OwnerOrganization
import app.customer.AccountProvider
import app.customer.Branding
import app.customer.FeatureFlag
import app.customer.SocialNetworkAccess
import app.customer.SocialNetworkCapability
import app.customer.SocialNetworkSetting
import app.customer.SocialNetworkShare
import app.customer.SocialNetworkStats
import app.helpers.UnconfinedDispatchers
import app.owner.createAndroidDriver
import app.owner.createDatabase
import app.scheduler.TaskScheduler
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The signed-in owner's store as the program builds it: the owner database over its own file
 * ("owner.db") with the column converters, and the OwnerRepository over it. An owner saved at sign-in
 * is read back whole, replaces the one before, and is gone after the store is cleared.
 */
@RunWith(RobolectricTestRunner::class)
class OwnerRepositoryTest {

    private val owners = OwnerRepository(
        UnconfinedDispatchers,
        createDatabase(createAndroidDriver(RuntimeEnvironment.getApplication())),
        object : TaskScheduler {
            override fun execute(command: Runnable) = command.run()
        },
    )

    /**
     * Every nullable field is set and each list has entries, so equality after a read covers each
     * column converter, nested types included. 0xFF336699 exceeds Int.MAX_VALUE, so toInt() yields
     * a negative Int that must also survive storage.
     */
    private fun owner(accountId: String, organizationId: String) = Owner(
        OwnerAccount(
            accountId, AccountProvider.MICROSOFT, true, "ada@example.org", true, false, "Ada", "Ada Lovelace",
            "Lovelace", "en", true, "https://example.org/ada.png",
            listOf(SocialNetworkAccess("linkedin", false, "ada", null)),
        ),
        OwnerOrganization(
            organizationId, listOf("en", "fr"), Branding(Branding.Logo.LogoUrl("https://example.org/logo.png"), Branding.Theme(true, 0xFF336699.toInt())),
            "https://cell.example.org", "i1", listOf("example.org"), listOf(FeatureFlag.COMMUNITY, FeatureFlag.JOURNEYS),
            true, listOf("hr.example.org"), listOf("i1", "i2"), listOf("i1"), "Org One", "org-one",
            listOf(SocialNetworkCapability("linkedin", SocialNetworkShare(true, 700), SocialNetworkStats(true, false))),
            listOf(SocialNetworkSetting("linkedin", true, "client-1")), listOf("https://www.example.org"),
        ),
        AdminPermissions(true, false),
    )

    @Test
    fun theOwnerSavedAtSignInIsReadBackWholeReplacedByTheNextAndClearedAtSignOut() = runBlocking {
        val ada = owner("a1", "o1")
        owners.saveOwner(ada)

        // Both read paths must return an owner equal to the one saved.
        assertEquals(ada, owners.getOwner())
        assertEquals(ada, owners.observeOwner().first())

        val other = owner("a2", "o2")
        // After a second save, getOwner gives back only the newer owner.
        owners.saveOwner(other)
        assertEquals(other, owners.getOwner())

        // After clear, both reads give null, the flow's first value included.
        owners.clear()
        assertNull(owners.getOwner())
        assertNull(owners.observeOwner().first())
    }
}
