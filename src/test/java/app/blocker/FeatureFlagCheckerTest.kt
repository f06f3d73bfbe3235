/*
 * Builds the checker from three sources the test controls: the sample owner with chosen
 * organisation features, a remote config that answers from a map, and a deep-link use case that
 * emits one value. Each case changes one source and checks one flag through isEnabled, inside
 * runBlocking.
 */
package app.blocker

import app.account2.InMemoryOwnerSources
import app.auth.Owner
import app.featureflag.CommunityFeatureSource
import app.featureflag.RemoteConfig
import deeplink.DeepLinkRefreshResult
import deeplink.DeepLinkUseCase
import deeplink.HasDeeplinkConfiguration
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import navigation.FeatureFlag
import org.junit.Assert.assertEquals
import org.junit.Test
import app.customer.FeatureFlag as OrganizationFeature
import app.featureflag.FeatureFlagChecker as RemoteFlags

/**
 * The feature flags that gate the home screen's search and tabs (job 7): a flag that needs
 * organisation features follows the signed-in owner's organisation, a remote blocker key turns a
 * flag off, and inviting a coworker needs a deep-link configuration.
 */
class FeatureFlagCheckerTest {

    /**
     * The given organisation features replace the sample owner's. A key missing from remote makes
     * its flag answer null. deepLinks is the only value the deep-link flow emits, and it is null
     * by default.
     */
    private fun checker(organizationFeatures: List<OrganizationFeature>, remote: Map<String, Boolean>, deepLinks: Any? = null): FeatureFlagChecker {
        val sample = InMemoryOwnerSources.sampleOwner()
        val owner = sample.copy(organization = sample.organizationInfo.copy(features = organizationFeatures))
        val remoteConfig = object : RemoteConfig {
            override fun start() = Unit
            override fun reset() = Unit
            override fun get(key: String) = object : RemoteConfig.Flag {
                override fun isEnabled() = remote[key]
            }
        }
        val deepLinkUseCase = object : DeepLinkUseCase {
            override fun getDeepLinks() = flowOf(deepLinks)
            override suspend fun refresh(owner: Owner) = DeepLinkRefreshResult.Success
        }
        // RemoteFlags is the app.featureflag checker, aliased to keep it apart from the
        // FeatureFlagChecker under test.
        return FeatureFlagChecker(RemoteFlags(remoteConfig), CommunityFeatureSource(InMemoryOwnerSources(owner).owners), HasDeeplinkConfiguration(deepLinkUseCase))
    }

    @Test
    fun flagsFollowTheOrganisationAndTheRemoteBlockers() = runBlocking {
        // With no features and no blockers, search is not hidden and the video gallery is on.
        val plain = checker(emptyList(), emptyMap())
        assertEquals(false, plain.isEnabled(FeatureFlag.HIDE_NATIVE_SEARCH))
        assertEquals(true, plain.isEnabled(FeatureFlag.VIDEO_GALLERY))

        val hidingSearch = checker(listOf(OrganizationFeature.MOBILE_HIDE_NATIVE_SEARCH), emptyMap())
        assertEquals(true, hidingSearch.isEnabled(FeatureFlag.HIDE_NATIVE_SEARCH))

        // A blocker key set to true turns the gallery off, with nothing else changed.
        val blocked = checker(emptyList(), mapOf(FeatureBlocker.VIDEO_GALLERY.blockerKey to true))
        assertEquals(false, blocked.isEnabled(FeatureFlag.VIDEO_GALLERY))

        // Inviting needs both the organisation feature and a deep-link value: it stays off while
        // the flow emits null and turns on when the flow emits a value.
        val inviting = checker(listOf(OrganizationFeature.MOBILE_INVITE_MY_COWORKER), emptyMap())
        assertEquals(false, inviting.isEnabled(FeatureFlag.INVITE_MY_COWORKER))
        val invitingWithLinks = checker(listOf(OrganizationFeature.MOBILE_INVITE_MY_COWORKER), emptyMap(), deepLinks = "invitation")
        assertEquals(true, invitingWithLinks.isEnabled(FeatureFlag.INVITE_MY_COWORKER))
    }
}
