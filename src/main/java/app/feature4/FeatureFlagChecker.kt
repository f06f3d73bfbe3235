/*
 * Decides whether a feature toggle is on by combining remote config values with the current
 * owner's organization features. start must run first: it installs this object as FeatureToggle's
 * manager and keeps lastOwner in step with the stored owner, whose changes reset or restart the
 * remote config.
 */
package app.feature4

import app.account2.OwnerLocalDataSource
import app.auth.Owner
import app.customer.FeatureFlag
import app.featureflag.RemoteConfig
import app.helpers.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class FeatureFlagChecker(
    private val remoteConfig: RemoteConfig,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val dispatcherProvider: DispatcherProvider
) : FeaturesManager, app.coroutines.FeatureFlags {

    /**
     * Held so that a repeated start cancels the earlier owner collector instead of running two.
     */
    private var job: Job? = null

    // Resets the remote config when the owner goes away, refreshes it when the owner changes
    private var lastOwner by object : ObservableProperty<Owner?>(null) {
        // Comparison uses Owner equality, so setting an equal owner again neither resets nor
        // restarts the config.
        override fun afterChange(property: KProperty<*>, oldValue: Owner?, newValue: Owner?) {
            if ((oldValue != null) && (newValue == null)) {
                remoteConfig.reset()
            } else if (newValue != oldValue) {
                remoteConfig.start()
            }
        }
    }


    /**
     * A set blocker key turns the feature off in isFeatureEnabled; a missing section, a missing
     * key or an unset value counts as not blocked.
     */
    private fun isRemoteFlagEnabled(c: FeatureType?): Boolean {
        return c?.blockerKey?.let {
            val value = remoteConfig.get(it)
            value.isEnabled()
        } ?: false
    }

    private fun isDevFlagEnabled(d: DevFlag): Boolean {
        val value = remoteConfig.get(d.devKey)
        return value.isEnabled() ?: d.enabledByDefault
    }

    private fun isExperimentEnabled(e: ExperimentFlag): Boolean {
        val value = remoteConfig.get(e.key)
        return value.isEnabled() ?: e.enabledByDefault
    }

    /**
     * With no owner or no organization features, even an empty required list fails.
     */
    private fun matchesAllowedGroups(list: List<FeatureFlag>?): Boolean {
        if (list == null) {
            return true
        }
        val groups = lastOwner?.organizationInfo?.features.orEmpty()
        if (groups.isEmpty()) {
            return false
        }
        return list.all {
            groups.contains(it)
        }
    }

    fun start() {
        FeatureToggle.featuresManager = this

        job?.cancel()
        job = CoroutineScope(dispatcherProvider.io()).launch {
            ownerLocalDataSource.observeOwner().distinctUntilChanged().collect {
                lastOwner = it
            }
        }
    }

    override fun isFeatureEnabled(flags: FeatureToggle): Boolean {
        flags.flag?.let {
            // An experiment flag alone decides, ignoring everything else
            return isExperimentEnabled(it)
        }

        // For example, an unblocked section with matching groups and no dev flag gives true.
        val userBasedFlagEnabled = !isRemoteFlagEnabled(flags.section) && matchesAllowedGroups(flags.requiredFeatures)
        return userBasedFlagEnabled && (flags.featureFlag?.let { isDevFlagEnabled(it) } ?: true)
    }
}
