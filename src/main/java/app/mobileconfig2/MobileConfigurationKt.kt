/*
 * Looks up navigation modules in a MobileConfiguration. A FeatureKind is first mapped to one
 * module class. The modules picked by ConfigScope are then searched for an exact class match.
 * getFeatureData runs that search over all modules and returns the match's display name.
 */
package app.mobileconfig2

import app.error.LocalizedString
import app.feature2.FeatureKind
import kotlin.reflect.KClass

/**
 * Main modules come before explore modules, so if both hold the same class, an ALL search returns
 * the main one.
 */
fun MobileConfiguration.allFeatures(): List<NavigationModule> {
    return mainFeatures + (exploreFeature?.secondaryModules ?: emptyList())
}

fun MobileConfiguration.findFeatureByKind(
    kind: FeatureKind,
    type: ConfigScope,
): NavigationModule? {
    // Each kind maps to exactly one module class, and the lookup uses the caller's scope
    // unchanged.
    return when (kind) {
        FeatureKind.CHAT -> findFeatureByModule(NavigationModule.Chat::class, type)
        FeatureKind.CONTENT_STREAM -> findFeatureByModule(NavigationModule.News::class, type)
        FeatureKind.COMMUNITIES -> findFeatureByModule(NavigationModule.Communities::class, type)
        FeatureKind.PERSONAL_FEED -> findFeatureByModule(NavigationModule.ValdeNor::class, type)
        FeatureKind.LEARNING -> findFeatureByModule(NavigationModule.Learning::class, type)
        FeatureKind.SOCIAL_ADVOCACY -> findFeatureByModule(NavigationModule.GarriLio::class, type)
        FeatureKind.VIDEO -> findFeatureByModule(NavigationModule.VideoGallery::class, type)
        FeatureKind.USER_DIRECTORY -> findFeatureByModule(NavigationModule.UserDirectory::class, type)
        FeatureKind.APP_DIRECTORY -> findFeatureByModule(NavigationModule.AppDirectories::class, type)
        // These kinds have no module class here, so they always resolve to null, and
        // getFeatureData returns null for them too.
        FeatureKind.HISTORY,
        FeatureKind.SAVED_ITEMS,
        FeatureKind.INVITE_MY_COLLEAGUES,
        FeatureKind.JOURNEYS,
        -> null
    }
}

/**
 * Returns the first module in list order whose runtime class equals moduleClass exactly, or null
 * when none matches.
 */
fun MobileConfiguration.findFeatureByModule(
    moduleClass: KClass<out NavigationModule>,
    scope: ConfigScope,
): NavigationModule? {
    val features = when (scope) {
        ConfigScope.ALL -> allFeatures()
        ConfigScope.MAIN -> mainFeatures
        // A missing explore section gives an empty list, so an EXPLORE search then returns null.
        ConfigScope.EXPLORE -> exploreFeature?.secondaryModules ?: emptyList()
    }
    // Only an exact class match counts, subclasses are skipped
    return features.firstNotNullOfOrNull { feature -> feature.takeIf { it::class == moduleClass } }
}

fun MobileConfiguration.getFeatureData(
    kind: FeatureKind,
): LocalizedString? {
    return findFeatureByKind(kind, ConfigScope.ALL)?.displayName
}
