/*
 * Converts explore features to and from stored feature modules. Writing picks a module type for
 * each feature class. For Chat, Video gallery and Webpages only, it also stores their settings in
 * an insertion-ordered map under fixed keys. Reading switches on the stored type and parses the
 * same keys back, so the writer keys and the parse functions must stay identical. Modules stored
 * without an id get a new random id on every read.
 */
package app.configuration

import app.customer.ChatConfiguration
import app.customer.ExploreFeature
import app.customer.VideoGalleryConfiguration
import app.customer.WebpagesConfiguration
import app.db2.toDbLocalizedString
import app.db2.toLocalizedStringModel
import app.json.fromJsonType
import app.json.toJsonType
import com.calvinor.android.features.core.data.model.DbFeatureModule
import com.calvinor.android.features.core.data.model.DbFeatureModuleAdditionalData
import com.calvinor.android.features.core.data.model.DbFeatureModuleType
import com.squareup.moshi.Types
import java.lang.reflect.Type
import java.util.UUID

/**
 * Moshi type for List<String>, shared by siteIdsToAdditionalData and parseSiteIds so that writing
 * and reading use the same JSON shape.
 */
private val stringListType: Type = Types.newParameterizedType(MutableList::class.java, String::class.java)

/**
 * Generates an id for stored modules that have none.
 */
private fun newRandomId(): String = UUID.randomUUID().toString()

/**
 * Every domain feature class maps to exactly one module type, so this never returns null. The
 * feature's icon is stored unchanged as iconResId.
 */
internal fun ExploreFeature.toDbModule(): DbFeatureModule {
    val type: DbFeatureModuleType
    val additionalData: DbFeatureModuleAdditionalData?
    when (this) {
        is ExploreFeature.AppDirectoriesFeature -> {
            type = DbFeatureModuleType.APP_DIRECTORIES
            additionalData = null
        }
        is ExploreFeature.ChatFeature -> {
            type = DbFeatureModuleType.CHAT
            additionalData = toAdditionalData(configuration)
        }
        is ExploreFeature.CommunitiesFeature -> {
            type = DbFeatureModuleType.COMMUNITIES
            additionalData = null
        }
        is ExploreFeature.NewsFeature -> {
            type = DbFeatureModuleType.NEWS
            additionalData = null
        }
        is ExploreFeature.GarriLioFeature -> {
            type = DbFeatureModuleType.SOCIAL_ADVOCACY
            additionalData = null
        }
        is ExploreFeature.UserDirectoryFeature -> {
            type = DbFeatureModuleType.USER_DIRECTORY
            additionalData = null
        }
        is ExploreFeature.VideoGalleryFeature -> {
            type = DbFeatureModuleType.VIDEO_GALLERY
            additionalData = siteIdsToAdditionalData(configuration)
        }
        is ExploreFeature.WebpagesFeature -> {
            type = DbFeatureModuleType.WEBPAGES
            additionalData = configuration.webpagesToAdditionalData()
        }
        is ExploreFeature.ValdeNorFeature -> {
            type = DbFeatureModuleType.PERSONAL_FEED
            additionalData = null
        }
        is ExploreFeature.LearningFeature -> {
            type = DbFeatureModuleType.LEARNING
            additionalData = null
        }
        is ExploreFeature.HomepageFeature -> {
            type = DbFeatureModuleType.HOMEPAGE
            additionalData = null
        }
    }

    return DbFeatureModule(
        id = id,
        displayName = displayName.toDbLocalizedString(),
        iconResId = icon,
        type = type,
        additionalData = additionalData,
    )
}

/**
 * The site ids are encoded by toJsonType with stringListType and stored under "siteIds", where
 * parseSiteIds looks for them.
 */
private fun siteIdsToAdditionalData(configuration: VideoGalleryConfiguration): DbFeatureModuleAdditionalData {
    return DbFeatureModuleAdditionalData(
        configuration = linkedMapOf(
            "siteIds" to toJsonType(configuration.siteIds, stringListType),
        ),
    )
}

/**
 * These keys must match parseWebpages: the URL goes under "assignedWebpagesUrl" and the icon name
 * under "webpagesIcon".
 */
internal fun WebpagesConfiguration.webpagesToAdditionalData(): DbFeatureModuleAdditionalData {
    return DbFeatureModuleAdditionalData(
        configuration = linkedMapOf(
            "assignedWebpagesUrl" to getUrl(),
            "webpagesIcon" to getIconName(),
        ),
    )
}

private fun toAdditionalData(configuration: ChatConfiguration) = DbFeatureModuleAdditionalData(
    configuration = linkedMapOf(
        "apiKey" to configuration.apiKey,
    ),
)

/**
 * Requires an "apiKey" entry. If the map or the key is absent, the !! throws NullPointerException
 * instead of returning null.
 */
private fun parseApiKey(data: DbFeatureModuleAdditionalData): ChatConfiguration {
    return ChatConfiguration(
        apiKey = data.configuration?.get("apiKey")!!,
    )
}

/**
 * Returns null when the stored type is null. Every other type yields a feature, but Chat, Video
 * gallery and Webpages also need additionalData. A row without an id gets a fresh UUID, so reading
 * the same row twice gives two different ids.
 */
internal fun DbFeatureModule.toFeature(): ExploreFeature? {
    return when (type) {
        DbFeatureModuleType.APP_DIRECTORIES -> ExploreFeature.AppDirectoriesFeature(
            id = id ?: newRandomId(),
            displayName = displayName.toLocalizedStringModel(),
        )
        // A null additionalData gives null here, but additionalData without an apiKey entry throws
        // inside parseApiKey.
        DbFeatureModuleType.CHAT -> additionalData?.let { parseApiKey(it) }?.let { config ->
            ExploreFeature.ChatFeature(
                id = id ?: newRandomId(),
                displayName = displayName.toLocalizedStringModel(),
                configuration = config,
            )
        }
        DbFeatureModuleType.COMMUNITIES -> ExploreFeature.CommunitiesFeature(
            id = id ?: newRandomId(),
            displayName = displayName.toLocalizedStringModel(),
        )
        DbFeatureModuleType.NEWS -> ExploreFeature.NewsFeature(
            id = id ?: newRandomId(),
            displayName = displayName.toLocalizedStringModel(),
        )
        DbFeatureModuleType.SOCIAL_ADVOCACY -> ExploreFeature.GarriLioFeature(
            id = id ?: newRandomId(),
            displayName = displayName.toLocalizedStringModel(),
        )
        DbFeatureModuleType.USER_DIRECTORY -> ExploreFeature.UserDirectoryFeature(
            id = id ?: newRandomId(),
            displayName = displayName.toLocalizedStringModel(),
        )
        DbFeatureModuleType.VIDEO_GALLERY -> additionalData?.let { parseSiteIds(it) }?.let { config ->
            ExploreFeature.VideoGalleryFeature(
                id = id ?: newRandomId(),
                displayName = displayName.toLocalizedStringModel(),
                configuration = config,
            )
        }
        DbFeatureModuleType.WEBPAGES -> additionalData?.let { it.parseWebpages() }?.let { config ->
            ExploreFeature.WebpagesFeature(
                id = id ?: newRandomId(),
                displayName = displayName.toLocalizedStringModel(),
                configuration = config,
            )
        }
        DbFeatureModuleType.PERSONAL_FEED -> ExploreFeature.ValdeNorFeature(
            id = id ?: newRandomId(),
            displayName = displayName.toLocalizedStringModel(),
        )
        DbFeatureModuleType.LEARNING -> ExploreFeature.LearningFeature(
            id = id ?: newRandomId(),
            displayName = displayName.toLocalizedStringModel(),
        )
        DbFeatureModuleType.HOMEPAGE -> ExploreFeature.HomepageFeature(
            id = id ?: newRandomId(),
            displayName = displayName.toLocalizedStringModel(),
        )
        null -> null
    }
}

/**
 * Decodes the value written by siteIdsToAdditionalData and casts it to List<String>. An absent
 * map, an absent siteIds entry or a null decode result makes the !! throw NullPointerException.
 */
private fun parseSiteIds(data: DbFeatureModuleAdditionalData): VideoGalleryConfiguration {
    return VideoGalleryConfiguration(
        siteIds = (data.configuration
            ?.get("siteIds")
            ?.fromJsonType(stringListType) as List<String>?)!!,
    )
}

/**
 * Reads the two keys written by webpagesToAdditionalData; if either is missing, !! throws
 * NullPointerException.
 */
internal fun DbFeatureModuleAdditionalData.parseWebpages(): WebpagesConfiguration {
    return WebpagesConfiguration(
        url = configuration?.get("assignedWebpagesUrl")!!,
        iconName = configuration?.get("webpagesIcon")!!,
    )
}
