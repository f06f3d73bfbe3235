/*
 * Converts mobile configurations between the stored row and the domain model in both directions;
 * organization and owner ids are supplied only when writing.
 */
package app.configuration

import app.customer.MobileConfiguration
import app.instance.DbMobileConfiguration
import app.media3.TextFormatter

/**
 * A null mainModules column reads as an empty list, and modules that map to null are skipped.
 * priority is narrowed with Long.toInt, which keeps only the low 32 bits of values outside the Int
 * range.
 */
internal fun DbMobileConfiguration.toConfiguration(documentUrlBuilder: TextFormatter): MobileConfiguration {
    return MobileConfiguration(
        id = mobileConfigurationId,
        name = name,
        priority = priority.toInt(),
        mainFeatures = mainModules?.mapNotNull { it.toFeature() } ?: emptyList(),
        exploreFeature = exploreModule?.let { toExploreModule(it) },
        branding = brandingAdapter?.let { toBrandingModel(it, documentUrlBuilder) },
        notificationSourceSiteIds = notificationSourceSiteIds,
    )
}

/**
 * Unlike reading, every main feature is written, because toDbModule returns a module for each one.
 */
internal fun MobileConfiguration.toDbConfiguration(
    organizationId: String,
    ownerId: String,
): DbMobileConfiguration {
    return DbMobileConfiguration(
        mobileConfigurationId = id,
        organizationId = organizationId,
        ownerId = ownerId,
        name = name,
        priority = priority.toLong(),
        mainModules = mainFeatures.map { it.toDbModule() },
        exploreModule = exploreFeature?.let { toDbExploreModule(it) },
        brandingAdapter = branding?.let { toDbBranding(it) },
        notificationSourceSiteIds = notificationSourceSiteIds,
    )
}
