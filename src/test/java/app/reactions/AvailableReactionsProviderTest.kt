/*
 * provider() builds an AvailableReactionsProvider over a FeatureFlagChecker assembled from three
 * sources. These are a remote config whose flags all answer null, community features read from a
 * sample owner, and a deep link use case with no links whose refresh succeeds. Only the owner's
 * organization feature list changes between calls, so MULTI_REACTION alone decides which reactions
 * are offered. The test runs inside runBlocking.
 */
package app.reactions

import app.account2.InMemoryOwnerSources
import app.auth.Owner
import app.blocker.FeatureFlagChecker
import app.featureflag.CommunityFeatureSource
import app.featureflag.RemoteConfig
import app.reaction.Reaction
import deeplink.DeepLinkRefreshResult
import deeplink.DeepLinkUseCase
import deeplink.HasDeeplinkConfiguration
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import app.customer.FeatureFlag as OrganizationFeature
import app.featureflag.FeatureFlagChecker as RemoteFlags

/**
 * The reactions offered on a post: thumbs-up alone, or all six when the organisation has multi
 * reactions.
 */
class AvailableReactionsProviderTest {

    private fun provider(organizationFeatures: List<OrganizationFeature>): AvailableReactionsProvider {
        val sample = InMemoryOwnerSources.sampleOwner()
        // Keeps the sample owner but replaces the organization's features with the given list.
        val owner = sample.copy(organization = sample.organizationInfo.copy(features = organizationFeatures))
        val remoteConfig = object : RemoteConfig {
            override fun start() = Unit
            override fun reset() = Unit
            override fun get(key: String) = object : RemoteConfig.Flag {
                // A null from isEnabled gives the remote flags no answer, leaving the
                // organization's features to decide.
                override fun isEnabled(): Boolean? = null
            }
        }
        val deepLinkUseCase = object : DeepLinkUseCase {
            override fun getDeepLinks() = flowOf(null)
            override suspend fun refresh(owner: Owner) = DeepLinkRefreshResult.Success
        }
        val flags = FeatureFlagChecker(RemoteFlags(remoteConfig), CommunityFeatureSource(InMemoryOwnerSources(owner).owners), HasDeeplinkConfiguration(deepLinkUseCase))
        return AvailableReactionsProvider(flags)
    }

    @Test
    fun multiReactionOrganisationsGetAllReactions() = runBlocking {
        assertEquals(listOf(Reaction.THUMBS_UP), provider(emptyList()).availableReactions())
        val all = provider(listOf(OrganizationFeature.MULTI_REACTION)).availableReactions()
        // All six reactions come back in this order, with thumbs-up first.
        assertEquals(listOf(Reaction.THUMBS_UP, Reaction.HEART, Reaction.EMBARRASSED, Reaction.JOY, Reaction.SURPRISED, Reaction.CRY), all)
    }
}
