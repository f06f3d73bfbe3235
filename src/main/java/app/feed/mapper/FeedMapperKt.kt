/*
 * Converts homepage and mobile-configuration data between the stored Db* shapes and the app's feed
 * and navigation models, in both directions. toPageModel2 and toPageDto are the public entry
 * points, and they delegate to private mappers for branding, the explore module and each feature
 * module. Modules with extra settings keep them in a string map inside
 * DbFeatureModuleAdditionalData, under the key constants at the end of the file. Homepage sections
 * are nested as a JSON string in that map, so reading or writing a Homepage module also runs the
 * section mappers.
 */
package app.feed.mapper

import app.localization.toLocalizedString
import app.localization.toDbLocalizedString as toStringWrapper
import app.common.util.zipNullable
import app.home2.FeedItem
import app.home2.ViewMode
import app.homepage.config.DbBranding
import app.homepage.config.DbExploreModule
import app.homepage.config.DbFeatureModule
import app.homepage.config.DbFeatureModuleAdditionalData
import app.homepage.config.DbFeatureModuleType
import app.homepage.config.DbMobileConfiguration
import app.homepage.config.DbHomepageContentStreamDisplayMode as HomepageContentStreamDisplayMode
import app.homepage.config.DbHomepageSection as HomepageSection
import app.cache.mapping.CacheMapper.toRecord as fromRecord
import app.cache.mapping.CacheMapper.toRecord
import app.mobileconfig2.ApiKey
import app.mobileconfig2.Branding
import app.mobileconfig2.ExploreModule
import app.mobileconfig2.MobileConfiguration
import app.mobileconfig2.MobileConfigurationId
import app.mobileconfig2.NavigationModule
import app.mobileconfig2.SiteIds
import app.mobileconfig2.WebpagesConfiguration
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * A one-to-one mapping with no else branch, so adding a display mode to either enum breaks
 * compilation until both this mapping and toDtoLayout are updated.
 */
fun HomepageContentStreamDisplayMode.toLayoutModel(): ViewMode {
    return when (this) {
        HomepageContentStreamDisplayMode.LIST -> ViewMode.LIST
        HomepageContentStreamDisplayMode.SPOTLIGHT -> ViewMode.SPOTLIGHT
    }
}

/**
 * Inverse of toLayoutModel, so a mode survives a store-and-load round trip unchanged.
 */
fun ViewMode.toDtoLayout(): HomepageContentStreamDisplayMode {
    return when (this) {
        ViewMode.LIST -> HomepageContentStreamDisplayMode.LIST
        ViewMode.SPOTLIGHT -> HomepageContentStreamDisplayMode.SPOTLIGHT
    }
}

/**
 * Maps each stored section to its FeedItem counterpart field by field. Localized text goes through
 * toLocalizedString, and the CallToAction image goes through the cache mapper. Nullable fields
 * such as description, directoryName and image stay null rather than getting defaults.
 */
fun HomepageSection.toSectionItemModel(): FeedItem {
    return when (val item = this) {
        is HomepageSection.Alert -> FeedItem.Alert(
            id = item.id,
            typeId = item.typeId,
            name = item.name.toLocalizedString(),
        )

        is HomepageSection.CallToAction -> FeedItem.CallToAction(
            id = item.id,
            title = item.title.toLocalizedString(),
            description = item.description?.toLocalizedString(),
            url = item.url,
            backgroundColor = item.backgroundColor,
            textColor = item.textColor,
            image = item.image?.fromRecord(),
        )

        is HomepageSection.ContentStream -> FeedItem.ContentStream(
            id = item.id,
            streamId = item.streamId,
            displayMode = item.displayMode.toLayoutModel(),
        )

        is HomepageSection.DirectoryShortcut -> FeedItem.DirectoryShortcut(
            id = item.id,
            directoryId = item.directoryId,
            directoryName = item.directoryName?.toLocalizedString(),
            thumbnail = item.thumbnail
        )

        is HomepageSection.LearningCurrentTraining -> FeedItem.LearningCurrentTraining(id = item.id)
        is HomepageSection.ValdeNor -> FeedItem.ValdeNor(id = item.id)
        is HomepageSection.Welcome -> FeedItem.Welcome(id = item.id)
    }
}

// A branding is only restored when both the logo id and the primary color are present
private fun DbBranding.toLogoModel(): Branding? {
    // A single Branding theme carries primaryAsBackground, and logoUrl is always set to the
    // LOGO_CACHE_KEY constant rather than read from storage.
    return (logoId to primaryColor).zipNullable()?.let { (logoId, colorValue) ->
        Branding(
            logo = Branding.Logo.LogoMedia(
                logoUrl = LOGO_CACHE_KEY,
                logoId = logoId,
            ),
            theme = Branding.Theme(
                primaryAsBackground = primaryAsBackground,
                primaryColor = colorValue,
            )
        )
    }
}

/**
 * Only a LogoMedia logo keeps its id. Any other logo kind stores a null logoId, and toLogoModel
 * then drops the whole branding when it is read back.
 */
private fun Branding.toLogoDto(): DbBranding {
    val logoId = when (val logo = logo) {
        is Branding.Logo.LogoMedia -> logo.logoId
        else -> null
    }
    // A missing theme is stored as primaryAsBackground = false with no primaryColor.
    return DbBranding(
        logoId = logoId,
        primaryAsBackground = theme?.primaryAsBackground ?: false,
        primaryColor = theme?.primaryColor,
    )
}

/**
 * Inverse of toSectionItemModel. It is used only when Homepage sections are serialized in
 * List<FeedItem>.encode.
 */
private fun FeedItem.toSectionItemDto(): HomepageSection {
    return when (val item = this) {
        is FeedItem.Alert -> HomepageSection.Alert(
            id = item.id,
            typeId = item.typeId,
            name = item.name.toStringWrapper(),
        )

        is FeedItem.CallToAction -> HomepageSection.CallToAction(
            id = item.id,
            title = item.title.toStringWrapper(),
            description = item.description?.toStringWrapper(),
            url = item.url,
            backgroundColor = item.backgroundColor,
            textColor = item.textColor,
            image = item.image?.toRecord()
        )

        is FeedItem.ContentStream -> HomepageSection.ContentStream(
            id = item.id,
            streamId = item.streamId,
            displayMode = item.displayMode.toDtoLayout(),
        )

        is FeedItem.DirectoryShortcut -> HomepageSection.DirectoryShortcut(
            id = item.id,
            directoryId = item.directoryId,
            directoryName = item.directoryName?.toStringWrapper(),
            thumbnail = item.thumbnail,
        )

        is FeedItem.LearningCurrentTraining -> HomepageSection.LearningCurrentTraining(id = item.id)
        is FeedItem.ValdeNor -> HomepageSection.ValdeNor(id = item.id)
        is FeedItem.Welcome -> HomepageSection.Welcome(id = item.id)
    }
}

/**
 * Storage keeps priority as a Long, while the model uses Int. toInt keeps only the low 32 bits, so
 * stored values outside the Int range come back changed.
 */
fun DbMobileConfiguration.toPageModel2(): MobileConfiguration {
    return MobileConfiguration(
        id = MobileConfigurationId(mobile_configuration_id),
        name = name,
        priority = priority.toInt(),
        mainFeatures = main_modules.toItemModels(),
        exploreFeature = explore_module?.toSectionModel(),
        branding = branding?.toLogoModel(),
        notificationSourceSiteIds = notification_source_site_ids,
    )
}

/**
 * Inverse of toPageModel2. Every NavigationModule is written back, because toItemDtos has no
 * filtering step.
 */
fun MobileConfiguration.toPageDto(): DbMobileConfiguration {
    return DbMobileConfiguration(
        mobile_configuration_id = id.value,
        name = name,
        priority = priority.toLong(),
        main_modules = mainFeatures.toItemDtos(),
        explore_module = exploreFeature?.toSectionDto(),
        branding = branding?.toLogoDto(),
        notification_source_site_ids = notificationSourceSiteIds,
    )
}

/**
 * The stored flag isStaticNavigationEnabled becomes the model's isMobileNavigationEnabled, and
 * toSectionDto swaps it back.
 */
private fun DbExploreModule.toSectionModel(): ExploreModule {
    return ExploreModule(
        displayName = displayName.toLocalizedString(),
        isMobileNavigationEnabled = isStaticNavigationEnabled,
        secondaryModules = secondaryModules.toItemModels()
    )
}

private fun ExploreModule.toSectionDto(): DbExploreModule {
    return DbExploreModule(
        displayName = displayName.toStringWrapper(),
        isStaticNavigationEnabled = isMobileNavigationEnabled,
        secondaryModules = secondaryModules.toItemDtos(),
    )
}

// Modules that cannot be mapped are skipped
private fun List<DbFeatureModule>?.toItemModels(): List<NavigationModule> {
    // A null list and an empty list both produce an empty list, so callers never receive null.
    return if (this != null && isNotEmpty()) {
        // Modules are dropped when toItemModel returns null. For example, three stored modules
        // where one has no id give two navigation modules.
        mapNotNull { it.toItemModel() }
    } else {
        emptyList()
    }
}

/**
 * Maps one to one with no drops, so the stored list has the same length and order as the model
 * list.
 */
private fun List<NavigationModule>.toItemDtos(): List<DbFeatureModule> {
    return map { it.toItemDto() }
}

/**
 * Returns null, and so removes the module from the list, when the id or the type is missing. The
 * same happens when a module type that needs additional data has none or cannot decode it.
 */
private fun DbFeatureModule.toItemModel(): NavigationModule? {
    // The elvis return exits the whole function before the type is checked.
    val itemId = id ?: return null
    return when (type) {
        DbFeatureModuleType.APP_DIRECTORIES -> NavigationModule.AppDirectories(
            id = itemId,
            displayName = displayName.toLocalizedString()
        )

        // Chat needs additionalData holding an API key. When additionalData is null the module is
        // skipped, but decodeApiKey itself throws rather than returning null.
        DbFeatureModuleType.CHAT -> additionalData
            ?.decodeApiKey()
            ?.let {
                NavigationModule.Chat(
                    id = itemId,
                    displayName = displayName.toLocalizedString(),
                    configuration = it,
                )
            }

        DbFeatureModuleType.COMMUNITIES -> NavigationModule.Communities(
            id = itemId,
            displayName = displayName.toLocalizedString()
        )

        // VideoGallery needs a JSON list of site ids under SITE_IDS_KEY. If the key is absent the
        // module is skipped, and malformed JSON makes decodeSiteIds throw.
        DbFeatureModuleType.VIDEO_GALLERY -> additionalData
            ?.decodeSiteIds()
            ?.let {
                NavigationModule.VideoGallery(
                    id = itemId,
                    displayName = displayName.toLocalizedString(),
                    configuration = it,
                )
            }

        DbFeatureModuleType.NEWS -> NavigationModule.News(
            id = itemId,
            displayName = displayName.toLocalizedString(),
        )

        DbFeatureModuleType.PERSONAL_FEED -> NavigationModule.ValdeNor(
            id = itemId,
            displayName = displayName.toLocalizedString(),
        )

        DbFeatureModuleType.SOCIAL_ADVOCACY -> NavigationModule.GarriLio(
            id = itemId,
            displayName = displayName.toLocalizedString(),
        )

        // Homepage sections are stored as a JSON string under SECTIONS_KEY and turned back into
        // FeedItems through toSectionItemModel.
        DbFeatureModuleType.HOMEPAGE -> additionalData
            ?.decodeSections()
            ?.let {
                NavigationModule.Homepage(
                    id = itemId,
                    displayName = displayName.toLocalizedString(),
                    sections = it,
                )
            }

        DbFeatureModuleType.LEARNING -> NavigationModule.Learning(
            id = itemId,
            displayName = displayName.toLocalizedString(),
        )

        DbFeatureModuleType.USER_DIRECTORY -> NavigationModule.UserDirectory(
            id = itemId,
            displayName = displayName.toLocalizedString()
        )

        // Webpages is skipped when decodeWebpages returns null, which happens when zipNullable
        // yields null for the url and icon pair.
        DbFeatureModuleType.WEBPAGES -> additionalData
            ?.decodeWebpages()
            ?.let {
                NavigationModule.Webpages(
                    id = itemId,
                    displayName = displayName.toLocalizedString(),
                    configuration = it,
                )
            }

        // A stored module with no type maps to no navigation module.
        null -> null
    }
}

/**
 * Each module kind maps to a fixed DbFeatureModuleType. Only Chat, Homepage, VideoGallery and
 * Webpages write additionalData, and all the others store null.
 */
private fun NavigationModule.toItemDto(): DbFeatureModule {
    return when (this) {
        is NavigationModule.AppDirectories -> DbFeatureModule(
            id = id,
            displayName = displayName.toStringWrapper(),
            type = DbFeatureModuleType.APP_DIRECTORIES,
            additionalData = null,
        )

        is NavigationModule.Chat -> DbFeatureModule(
            id = id,
            displayName = displayName.toStringWrapper(),
            type = DbFeatureModuleType.CHAT,
            additionalData = configuration.encode(),
        )

        is NavigationModule.Communities -> DbFeatureModule(
            id = id,
            displayName = displayName.toStringWrapper(),
            type = DbFeatureModuleType.COMMUNITIES,
            additionalData = null,
        )

        is NavigationModule.Homepage -> DbFeatureModule(
            id = id,
            displayName = displayName.toStringWrapper(),
            type = DbFeatureModuleType.HOMEPAGE,
            additionalData = sections.encode(),
        )

        is NavigationModule.Learning -> DbFeatureModule(
            id = id,
            displayName = displayName.toStringWrapper(),
            type = DbFeatureModuleType.LEARNING,
            additionalData = null,
        )

        is NavigationModule.News -> DbFeatureModule(
            id = id,
            displayName = displayName.toStringWrapper(),
            type = DbFeatureModuleType.NEWS,
            additionalData = null,
        )

        is NavigationModule.ValdeNor -> DbFeatureModule(
            id = id,
            displayName = displayName.toStringWrapper(),
            type = DbFeatureModuleType.PERSONAL_FEED,
            additionalData = null,
        )

        is NavigationModule.GarriLio -> DbFeatureModule(
            id = id,
            displayName = displayName.toStringWrapper(),
            type = DbFeatureModuleType.SOCIAL_ADVOCACY,
            additionalData = null,
        )

        is NavigationModule.UserDirectory -> DbFeatureModule(
            id = id,
            displayName = displayName.toStringWrapper(),
            type = DbFeatureModuleType.USER_DIRECTORY,
            additionalData = null,
        )

        is NavigationModule.VideoGallery -> DbFeatureModule(
            id = id,
            displayName = displayName.toStringWrapper(),
            type = DbFeatureModuleType.VIDEO_GALLERY,
            additionalData = configuration.encode(),
        )

        is NavigationModule.Webpages -> DbFeatureModule(
            id = id,
            displayName = displayName.toStringWrapper(),
            type = DbFeatureModuleType.WEBPAGES,
            additionalData = configuration.encode(),
        )
    }
}

/**
 * Writes both entries even when one is null, which keeps the keys that decodeWebpages reads.
 * linkedMapOf keeps the url entry ahead of the icon entry.
 */
private fun WebpagesConfiguration.encode(): DbFeatureModuleAdditionalData {
    val config = linkedMapOf<String, String?>(
        WEBPAGES_URL_KEY to url,
        WEBPAGES_ICON_KEY to iconName,
    )
    return DbFeatureModuleAdditionalData(configuration = config)
}

private fun SiteIds.encode(): DbFeatureModuleAdditionalData {
    // Site ids are stored as one JSON array string, for example ["a","b"], under a single map key.
    // decodeSiteIds decodes it with the same serializer.
    val serializer = ListSerializer(String.serializer())
    val config = linkedMapOf<String, String?>(SITE_IDS_KEY to Json.encodeToString(serializer, ids))
    return DbFeatureModuleAdditionalData(configuration = config)
}

private fun ApiKey.encode(): DbFeatureModuleAdditionalData {
    val config = linkedMapOf<String, String?>(API_KEY_KEY to key)
    return DbFeatureModuleAdditionalData(configuration = config)
}

/**
 * Sections are converted to HomepageSection first, because the stored JSON uses HomepageSection's
 * serializer and not FeedItem.
 */
private fun List<FeedItem>.encode(): DbFeatureModuleAdditionalData {
    val serializer = ListSerializer(HomepageSection.serializer())
    // The whole section list becomes one JSON string, so an empty list is stored as "[]" rather
    // than being left out.
    val sectionsStr = Json.encodeToString(serializer, map {
        it.toSectionItemDto()
    })
    return DbFeatureModuleAdditionalData(
        configuration = linkedMapOf<String, String?>(SECTIONS_KEY to sectionsStr),
    )
}

/**
 * This decoder has no null return. A null configuration or a missing API_KEY_KEY entry makes !!
 * throw a NullPointerException, which propagates out of toPageModel2.
 */
private fun DbFeatureModuleAdditionalData.decodeApiKey(): ApiKey {
    val key = configuration?.get(API_KEY_KEY)!!
    return ApiKey(key = key)
}

/**
 * Returns null when the configuration or the SITE_IDS_KEY entry is absent. Json.decodeFromString
 * throws SerializationException on text that is not a JSON string array.
 */
private fun DbFeatureModuleAdditionalData.decodeSiteIds(): SiteIds? {
    val serializer = ListSerializer(String.serializer())
    return configuration
        ?.get(SITE_IDS_KEY)
        ?.let { Json.decodeFromString(serializer, it) }
        ?.let { SiteIds(it) }
}

/**
 * Mirrors List<FeedItem>.encode. A missing entry yields null, which makes toItemModel skip the
 * module, while invalid JSON throws.
 */
private fun DbFeatureModuleAdditionalData.decodeSections(): List<FeedItem>? {
    val serializer = ListSerializer(HomepageSection.serializer())
    return configuration
        ?.get(SECTIONS_KEY)
        ?.let { Json.decodeFromString(serializer, it) }
        ?.map { it.toSectionItemModel() }
}

/**
 * Reads the url and icon entries independently, so either one can be absent without an exception.
 * The pair is then combined with zipNullable.
 */
private fun DbFeatureModuleAdditionalData.decodeWebpages(): WebpagesConfiguration? {
    return (configuration?.get(WEBPAGES_URL_KEY) to configuration?.get(WEBPAGES_ICON_KEY))
        .zipNullable()
        ?.let { (url, iconName) ->
            WebpagesConfiguration(
                url = url,
                iconName = iconName,
            )
        }
}

/**
 * Used as the logoUrl value for every restored branding.
 */
private const val LOGO_CACHE_KEY = "logoUrl"

// Keys of the additional module data configuration map
private const val API_KEY_KEY = "apiKey"
/**
 * These names are the literal keys in stored configuration maps, so renaming them makes previously
 * stored modules unreadable by the decoders above.
 */
private const val WEBPAGES_URL_KEY = "assignedWebpagesUrl"
private const val WEBPAGES_ICON_KEY = "webpagesIcon"
private const val SITE_IDS_KEY = "siteIds"
private const val SECTIONS_KEY = "sections"
