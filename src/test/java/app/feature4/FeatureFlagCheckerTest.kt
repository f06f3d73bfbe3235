/*
 * Starts a FeatureFlagChecker over a counting RemoteConfig and an in-memory owner store. It then
 * changes the saved owner and the remote values and reads FeatureToggle values, which are read
 * without any reference to the checker. Unconfined dispatchers let each owner change take effect
 * before the next assertion.
 */
package app.feature4

import app.account2.InMemoryOwnerSources
import app.auth.AdminPermissions
import app.auth.Owner
import app.auth.OwnerAccount
import app.auth.OwnerOrganization
import app.customer.FeatureFlag
import app.featureflag.RemoteConfig
import app.helpers.UnconfinedDispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The toggles that the screens read (inviting colleagues among them) through FeatureFlagChecker,
 * started as the application starts it, with the signed-in owner coming and going.
 */
@RunWith(RobolectricTestRunner::class)
class FeatureFlagCheckerTest {
    /**
     * Remote values by key; a key that is not set makes isEnabled answer null.
     */
    private val remoteValues = mutableMapOf<String, Boolean>()
    private var remoteStarts = 0
    private var remoteResets = 0
    private val remoteConfig = object : RemoteConfig {
        override fun start() {
            remoteStarts++
        }

        override fun reset() {
            remoteResets++
        }

        override fun get(key: String) = object : RemoteConfig.Flag {
            override fun isEnabled() = remoteValues[key]
        }
    }
    private val owners = InMemoryOwnerSources.ownerStore()
    private val dispatchers = UnconfinedDispatchers

    @Test
    fun invitingColleaguesNeedsTheOrganisationFeatureAndNoRemoteBlocker() {
        FeatureFlagChecker(remoteConfig, owners, dispatchers).start()
        // With no owner there is no organisation feature list, so the toggle is off.
        assertFalse(FeatureToggle.INVITE_MY_COWORKER.isEnabled())

        owners.saveOwner(owner(listOf(FeatureFlag.MOBILE_INVITE_MY_COWORKER)))
        assertTrue(FeatureToggle.INVITE_MY_COWORKER.isEnabled())

        // The remote blocker key turns the toggle off even though the organisation has the
        // feature.
        remoteValues["invite_my_coworker_blocker"] = true
        assertFalse(FeatureToggle.INVITE_MY_COWORKER.isEnabled())

        remoteValues.clear()
        // An organisation without MOBILE_INVITE_MY_COWORKER keeps the toggle off even with no
        // blocker set.
        owners.saveOwner(owner(listOf(FeatureFlag.COMMUNITY)))
        assertFalse(FeatureToggle.INVITE_MY_COWORKER.isEnabled())
    }

    @Test
    fun remoteConfigStartsWithEachNewOwnerAndResetsAtSignOut() {
        FeatureFlagChecker(remoteConfig, owners, dispatchers).start()
        owners.saveOwner(owner(listOf(FeatureFlag.COMMUNITY)))
        // Saving an equal owner a second time does not start remote config again. The JOURNEYS
        // owner differs and does start it, which gives 2 starts.
        owners.saveOwner(owner(listOf(FeatureFlag.COMMUNITY)))
        owners.saveOwner(owner(listOf(FeatureFlag.JOURNEYS)))
        assertEquals(2, remoteStarts)

        // Clearing the owner counts as sign-out and resets remote config once.
        owners.clear()
        assertEquals(1, remoteResets)

        // An experiment flag decides alone, from its remote key or its default.
        assertFalse(FeatureToggle.USER_PROFILE_EDITION.isEnabled())
        remoteValues["hybrid_user_profile_edition"] = true
        assertTrue(FeatureToggle.USER_PROFILE_EDITION.isEnabled())
    }

    /**
     * Only the organisation's feature list varies between calls; the account and organisation ids
     * stay a1 and o1.
     */
    private fun owner(features: List<FeatureFlag>) = Owner(
        OwnerAccount(
            "a1", null, false, "ada@example.org", true, false,
            "Ada", "Ada Lovelace", "Lovelace", "en", true, null, emptyList<Any>(),
        ),
        OwnerOrganization(
            "o1", null, null, "http://localhost", null, null, features, false, null, null, null,
            "Org One", "org-one", emptyList<Any>(), emptyList<Any>(), null,
        ),
        AdminPermissions(false, false),
    )
}
