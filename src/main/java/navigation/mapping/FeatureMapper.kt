package navigation.mapping

import app.error.LocalizedString
import app.feature2.Feature
import app.homepage.shortcut.HomePageShortcut
import app.homepage.shortcut.ShortcutFeatureType
import app.homepage.shortcut.ShortcutQueryResult
import app.homepage.shortcut.ShortcutType
import app.localization.toOptionalLocalizedString
import app.mapping2.toNetworkType
import app.mobileconfig2.ConfigScope
import app.mobileconfig2.MobileConfiguration
import app.mobileconfig2.NavigationModule
import app.mobileconfig2.findFeatureByModule

/**
 * Looks up the configured navigation module that backs this shortcut section, or null when the
 * section has none or the configuration does not contain it.
 */
internal fun ShortcutFeatureType.resolveSectionConfig(
    configuration: MobileConfiguration,
): NavigationModule? {
    // Every lookup uses the same scope, so a module is found whichever scope it is configured
    // under.
    val scope = ConfigScope.ALL

    // The when is exhaustive with no else branch, so adding a ShortcutFeatureType value fails to
    // compile until it is mapped here.
    return when (this) {
        ShortcutFeatureType.CHAT -> configuration.findFeatureByModule(
            moduleClass = NavigationModule.Chat::class,
            scope = scope,
        )
        ShortcutFeatureType.CONTENT_STREAM -> configuration.findFeatureByModule(
            moduleClass = NavigationModule.News::class,
            scope = scope,
        )
        ShortcutFeatureType.COMMUNITIES -> configuration.findFeatureByModule(
            moduleClass = NavigationModule.Communities::class,
            scope = scope,
        )
        ShortcutFeatureType.APP_DIRECTORY -> configuration.findFeatureByModule(
            moduleClass = NavigationModule.AppDirectories::class,
            scope = scope,
        )
        // These sections have no navigation module, so they never resolve a config or a
        // descriptor.
        ShortcutFeatureType.HISTORY,
        ShortcutFeatureType.INVITE_MY_COLLEAGUES,
        ShortcutFeatureType.JOURNEYS,
        ShortcutFeatureType.SAVED_ITEMS,
        -> null
        ShortcutFeatureType.LEARNING -> configuration.findFeatureByModule(
            moduleClass = NavigationModule.Learning::class,
            scope = scope,
        )
        ShortcutFeatureType.USER_DIRECTORY -> configuration.findFeatureByModule(
            moduleClass = NavigationModule.UserDirectory::class,
            scope = scope,
        )
        ShortcutFeatureType.PERSONAL_FEED -> configuration.findFeatureByModule(
            moduleClass = NavigationModule.ValdeNor::class,
            scope = scope,
        )
        ShortcutFeatureType.SOCIAL_ADVOCACY -> configuration.findFeatureByModule(
            moduleClass = NavigationModule.GarriLio::class,
            scope = scope,
        )
        ShortcutFeatureType.VIDEO -> configuration.findFeatureByModule(
            moduleClass = NavigationModule.VideoGallery::class,
            scope = scope,
        )
    }
}

/**
 * Resolves the user-facing descriptor (LocalizedString) for this section.
 *
 * Returns null when no matching feature is found in the configuration.
 */
internal fun ShortcutFeatureType.resolveSectionDescriptor(
    configuration: MobileConfiguration,
): LocalizedString? = resolveSectionConfig(configuration)?.displayName

/**
 * Resolves the ShortcutFeatureType this feature refers to.
 * Returns null for Directory features.
 */
internal fun Feature.toSectionType(): ShortcutFeatureType? = when (this) {
    is Feature.AppFeature -> type?.toSectionType()
    is Feature.ModuleFeature -> type?.toSectionType()
    is Feature.Directory -> null
}

/**
 * Converts back to a HomePageShortcut domain model with a given position.
 */
internal fun Feature.toNavigationItem(
    position: Int,
): HomePageShortcut {
    // The shortcut type records which Feature subtype to rebuild when the row is read back in
    // fromNavigationItem.
    val shortcutType = when (this) {
        is Feature.Directory -> ShortcutType.DIRECTORY_ENTRY
        is Feature.AppFeature -> ShortcutType.APP_FEATURE
        is Feature.ModuleFeature -> ShortcutType.FEATURE
    }
    // The position passed in is stored unchanged; callers are responsible for keeping positions
    // unique and ordered.
    return HomePageShortcut(
        shortcutType = shortcutType,
        shortcutId = id,
        shortcutPosition = position.toLong(),
        // For DIRECTORY_ENTRY this is null.
        featureType = toSectionType(),
    )
}

/**
 * Maps a list of Feature to a list of HomePageShortcut with positional index starting at 0.
 */
internal fun List<Feature>.toNavigationItems(): List<HomePageShortcut> {
    // Positions follow list order, so reordering the list before mapping changes the stored order;
    // for example, three features become positions 0, 1 and 2.
    return mapIndexed { index, feature ->
        feature.toNavigationItem(
            position = index,
        )
    }
}

/**
 * Maps a ShortcutQueryResult (DB row) back to a Feature domain model.
 *
 * MAPPING RULES:
 * - FEATURE → ModuleFeature(id, type, descriptor), the descriptor resolved only when a configuration is given
 * - DIRECTORY_ENTRY → Directory built from the directory entry columns
 * - APP_FEATURE → AppFeature(id, type)
 */
internal fun ShortcutQueryResult.fromNavigationItem(
    configuration: MobileConfiguration?,
): Feature = when (shortcutType) {
    // Without a configuration, or without a feature type, the descriptor stays null and must be
    // resolved later.
    ShortcutType.FEATURE -> {
        // Copied into a local so the smart cast to non-null holds inside the lambda.
        val sectionType = featureType
        val descriptor = sectionType
            ?.let { configuration?.let { cfg -> sectionType.resolveSectionDescriptor(cfg) } }

        // The type is converted back to FeatureKind, mirroring toSectionType, so a Feature
        // survives a save and load round trip.
        Feature.ModuleFeature(
            id = shortcutId,
            type = sectionType?.toSectionKey(),
            title = descriptor,
        )
    }

    // Every directory column is nullable; a missing column gives a null field rather than a
    // failure.
    ShortcutType.DIRECTORY_ENTRY -> {
        Feature.Directory(
            shortcutId,
            directoryEntryName?.toOptionalLocalizedString(),
            directoryEntryLink?.toOptionalLocalizedString(),
            directoryEntryThumbnail,
            directoryEntryType?.toNetworkType(),
        )
    }
    // App features carry no descriptor, so the configuration is not consulted.
    ShortcutType.APP_FEATURE -> {
        Feature.AppFeature(
            id = shortcutId,
            type = featureType?.toSectionKey(),
        )
    }
}

/**
 * Maps a list of ShortcutQueryResult (from DB) to a list of Feature, keeping their order.
 * Pass mobile config if you want immediate descriptor resolution; otherwise pass null.
 */
internal fun List<ShortcutQueryResult>.fromNavigationItems(
    configuration: MobileConfiguration?,
): List<Feature> = map { item -> item.fromNavigationItem(configuration = configuration) }
