/*
 * Decides whether a feature flag is on by combining remote flag values, the community's available
 * features and a deeplink check. A flag tied to an experiment is answered by that experiment's
 * remote value alone. Otherwise the flag is off when its blocker key is set remotely. It also
 * needs every required community feature and, if it has one, an enabled toggle.
 */
package app.blocker

import navigation.CommunityFeature
import navigation.CommunityFeatureRepository
import navigation.DeeplinkConfiguration
import navigation.FavoritesFeature
import navigation.FeatureFlag
import navigation.FeatureFlagDataSource

class FeatureFlagChecker(
    private val featureFlagRemoteDataSource: FeatureFlagDataSource,
    private val organizationsFeaturesDataSource: CommunityFeatureRepository,
    private val hasDeeplinkConfiguration: DeeplinkConfiguration,
) : FavoritesFeature {

    override suspend fun isEnabled(flag: FeatureFlag): Boolean {
        // Experiment flags skip every later check, including the blocker, the deeplink check and
        // the feature list.
        flag.featureFlag?.let {
            return isExperimentEnabled(it)
        }
        val toggleableFeature = flag.platformFlag
        val moduleBlocked = isStringFlagEnabled(flag.webFlag)

        if (flag == FeatureFlag.INVITE_MY_COWORKER && !hasDeeplinkConfiguration.evaluate()) {
            return false
        }

        if (moduleBlocked) {
            return false
        }

        val availableFeatures = flag.features
        val allFeaturesAvailable = areAllFeaturesAvailable(availableFeatures)

        return allFeaturesAvailable && (toggleableFeature == null || isToggleEnabled(toggleableFeature))
    }

    /**
     * A missing blocker or an unset remote value counts as not blocked.
     */
    private fun isStringFlagEnabled(blocker: FeatureBlocker?): Boolean = blocker?.run {
        featureFlagRemoteDataSource.isFeatureEnabled(blockerKey) ?: false
    } ?: false

    /**
     * Reads the _dev variant of the key and falls back to the enum default when unset. For
     * example, HISTORY reads history_dev and defaults to false.
     */
    private fun isToggleEnabled(toggleableFeature: ToggleableFeature): Boolean {
        return featureFlagRemoteDataSource.isFeatureEnabled(toggleableFeature.devKey) ?: toggleableFeature.defaultEnabled
    }

    private fun isExperimentEnabled(experimentFeature: ExperimentFeature): Boolean =
        featureFlagRemoteDataSource.isFeatureEnabled(experimentFeature.key) ?: experimentFeature.defaultEnabled

    /**
     * A null list means no requirement. Once features are fetched, an empty result fails the check
     * even when the required list is empty.
     */
    private suspend fun areAllFeaturesAvailable(requiredFeatureList: List<CommunityFeature?>?): Boolean =
        requiredFeatureList?.let { required ->
            val availableFeatures = organizationsFeaturesDataSource.getCommunityFeatures()

            availableFeatures.isNotEmpty()
                    && required.all { availableFeatures.contains(it) }
        } ?: true
}
