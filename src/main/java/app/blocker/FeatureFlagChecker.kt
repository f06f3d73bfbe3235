package app.blocker

import dh0.CommunityFeature
import dh0.CommunityFeatureRepository
import dh0.DeeplinkConfiguration
import dh0.FavoritesFeature
import dh0.FeatureFlag
import dh0.FeatureFlagDataSource

class FeatureFlagChecker(
    private val featureFlagRemoteDataSource: FeatureFlagDataSource,
    private val organizationsFeaturesDataSource: CommunityFeatureRepository,
    private val hasDeeplinkConfiguration: DeeplinkConfiguration,
) : FavoritesFeature {

    /**
     * Experiment flags are decided by their remote key alone and skip the module blocker, deeplink
     * and feature checks below.
     */
    override suspend fun isEnabled(flag: FeatureFlag): Boolean {
        flag.e()?.let {
            return isExperimentEnabled(it)
        }
        val toggleableFeature = flag.c()
        val moduleBlocked = isStringFlagEnabled(flag.b())

        // Inviting a coworker is off whenever no deeplink configuration exists, whatever the
        // remote flags say.
        if (flag == FeatureFlag.INVITE_MY_COWORKER && !hasDeeplinkConfiguration.a()) {
            return false
        }

        // A blocker key set to true in remote config turns the flag off; a missing value never
        // blocks.
        if (moduleBlocked) {
            return false
        }

        val availableFeatures = flag.g()
        val allFeaturesAvailable = areAllFeaturesAvailable(availableFeatures)

        // A flag with no toggle passes once its required features are available; otherwise the
        // remote dev key decides, then the default.
        return allFeaturesAvailable && (toggleableFeature == null || isToggleEnabled(toggleableFeature))
    }

    private fun isStringFlagEnabled(blocker: FeatureBlocker?): Boolean = blocker?.run {
        featureFlagRemoteDataSource.a(blockerKey) ?: false
    } ?: false

    private fun isToggleEnabled(toggleableFeature: ToggleableFeature): Boolean {
        return featureFlagRemoteDataSource.a(toggleableFeature.devKey) ?: toggleableFeature.defaultEnabled
    }

    private fun isExperimentEnabled(experimentFeature: ExperimentFeature): Boolean =
        featureFlagRemoteDataSource.a(experimentFeature.key) ?: experimentFeature.defaultEnabled

    /**
     * A null required list means no requirement; an empty organisation feature list fails any
     * non-null requirement.
     */
    private suspend fun areAllFeaturesAvailable(requiredFeatureList: List<CommunityFeature?>?): Boolean =
        requiredFeatureList.safe { required ->
            val availableFeatures = organizationsFeaturesDataSource.a()

            availableFeatures.isNotEmpty()
                    && required.all { availableFeatures.contains(it) }
        } ?: true
}
