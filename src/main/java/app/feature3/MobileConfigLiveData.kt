/*
 * Maps a configuration LiveData to the first feature entry whose class matches clazz. It emits
 * null when the configuration is null or nothing matches.
 */
package app.feature3

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.customer.ExploreFeature
import app.customer.MobileConfiguration

fun mobileConfigLiveData(
    clazz: Class<*>,
    mobileConfigurationLiveData: LiveData<MobileConfiguration?>
) = mobileConfigurationLiveData.map {
    // The lookup reruns on each configuration emission.
    findConfigItem(clazz, it)
}

// Looks in the main features first, then in the explore feature's secondary modules.
private fun findConfigItem(
    clazz: Class<*>,
    mobileConfiguration: MobileConfiguration?
): ExploreFeature? {
    // A return inside let exits findConfigItem, so a main-feature match wins. The cast throws
    // unless clazz names an ExploreFeature type.
    mobileConfiguration?.mainFeatures
        ?.filterIsInstance(clazz)
        ?.firstOrNull()
        ?.let { return it as ExploreFeature }
    mobileConfiguration?.exploreFeature?.secondaryModules
        ?.filterIsInstance(clazz)
        ?.firstOrNull()
        ?.let { return it as ExploreFeature }

    return null
}
