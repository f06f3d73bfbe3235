/*
 * Converts the network model of a mobile configuration into the domain MobileConfiguration,
 * including its features, explore module and branding. Each feature goes through
 * ApiFeature.toFeature, which returns null for an unknown type or for a Chat, Video or Webpages
 * feature missing required settings. Callers use mapNotNull, so such features are dropped instead
 * of failing the whole configuration. Missing settings are first reported to OwnerCrashReporter.
 */
package app.configuration

import android.graphics.Color
import app.customer.Branding
import app.customer.ChatConfiguration
import app.customer.ExploreFeature
import app.customer.ExploreModule
import app.customer.MobileConfiguration
import app.customer.VideoGalleryConfiguration
import app.customer.WebpagesConfiguration
import app.helpers.OwnerCrashReporter
import app.media3.TextFormatter
import com.calvinor.android.http.model.ApiBranding
import com.calvinor.android.http.model.ApiExploreFeature
import com.calvinor.android.http.model.ApiFeature
import com.calvinor.android.http.model.ApiFeatureType
import com.calvinor.android.http.model.ApiMobileConfiguration
import mapping.toDomain

/**
 * Features that map to null are left out, so mainFeatures can be shorter than the received list.
 * Branding can also end up null when it carries neither a logo id nor a colour.
 */
internal fun ApiMobileConfiguration.toConfiguration(documentUrlBuilder: TextFormatter): MobileConfiguration {
    return MobileConfiguration(
        id = id,
        name = name,
        priority = priority,
        mainFeatures = mainFeatures.mapNotNull { it.toFeature() },
        exploreFeature = exploreFeature?.let { it.toExploreFeature() },
        branding = branding?.let { it.toBranding(documentUrlBuilder) },
        notificationSourceSiteIds = notificationSourceSiteIds,
    )
}

/**
 * Returns null only when both logoId and primaryColor are null or blank. Otherwise a Branding is
 * returned even if both parts end up null: a blank logo id with the colour "not-a-colour" yields
 * Branding(logo = null, theme = null).
 */
internal fun ApiBranding.toBranding(documentUrlBuilder: TextFormatter): Branding? {
    // Blank strings become null here, so the checks below treat "" and "  " the same as a missing
    // value.
    val logoId = this.logoId
        .takeIf { !it.isNullOrBlank() }
    val logoUrl = logoId?.let { documentUrlBuilder.format(it) }
    val primaryColor = this.primaryColor
        .takeIf { !it.isNullOrBlank() }

    if (logoId == null && primaryColor == null) {
        return null
    }

    val logo = when {
        logoId != null && logoUrl != null -> Branding.Logo.LogoMedia(
            logoUrl = logoUrl,
            logoId = logoId,
        )
        else -> null
    }

    val theme = when {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, and the
        // catch turns that into a null theme. A missing primaryAsBackground flag counts as false.
        primaryColor != null -> try {
            Branding.Theme(
                primaryAsBackground = this.primaryAsBackground == true,
                primaryColor = Color.parseColor(primaryColor),
            )
        } catch (e: IllegalArgumentException) {
            null
        }
        else -> null
    }

    return Branding(
        logo = logo,
        theme = theme,
    )
}

/**
 * Search is enabled whatever the received data says, and secondary modules drop any feature that
 * maps to null.
 */
internal fun ApiExploreFeature.toExploreFeature(): ExploreModule {
    return ExploreModule(
        displayName = displayName.toDomain(),
        isSearchEnabled = true,
        isMobileNavigationEnabled = isStaticNavigationEnabled,
        secondaryModules = secondaryModules.mapNotNull { it.toFeature() },
    )
}

internal fun ApiFeature.toFeature(): ExploreFeature? {
    return when (type) {
        ApiFeatureType.APP_DIRECTORY -> ExploreFeature.AppDirectoriesFeature(
            id = id,
            displayName = displayName.toDomain(),
        )
        // A null settings object and a null, empty or blank apiKey all reach the else branch,
        // which reports the problem and drops the feature.
        ApiFeatureType.CHAT -> settings?.apiKey.let { key ->
            if (!key.isNullOrBlank()) {
                ExploreFeature.ChatFeature(
                    id = id,
                    displayName = displayName.toDomain(),
                    configuration = ChatConfiguration(
                        apiKey = key,
                    ),
                )
            } else {
                OwnerCrashReporter.logException(NullPointerException("Chat’s apiKey is null or empty"))
                null
            }
        }
        ApiFeatureType.COMMUNITIES -> ExploreFeature.CommunitiesFeature(
            id = id,
            displayName = displayName.toDomain(),
        )
        ApiFeatureType.NEWS -> ExploreFeature.NewsFeature(
            id = id,
            displayName = displayName.toDomain(),
        )
        ApiFeatureType.SOCIAL_ADVOCACY -> ExploreFeature.GarriLioFeature(
            id = id,
            displayName = displayName.toDomain(),
        )
        ApiFeatureType.USER_DIRECTORY -> ExploreFeature.UserDirectoryFeature(
            id = id,
            displayName = displayName.toDomain(),
        )
        // This return null leaves toFeature itself. Only a null list is rejected; an empty list
        // still yields a gallery with no site ids.
        ApiFeatureType.VIDEO -> settings?.siteIds.let { siteIds ->
            if (siteIds == null) {
                OwnerCrashReporter.logException(NullPointerException("Video siteIds list is null"))
                return null
            }

            ExploreFeature.VideoGalleryFeature(
                id = id,
                displayName = displayName.toDomain(),
                configuration = VideoGalleryConfiguration(
                    siteIds = siteIds,
                ),
            )
        }
        ApiFeatureType.WEBPAGES -> {
            val icon = settings?.iconName
            val url = settings?.url

            // The icon is checked before the URL, so when both are missing only the icon is
            // reported. Unlike Chat, empty strings pass these checks.
            if (icon == null) {
                OwnerCrashReporter.logException(NullPointerException("Webpages iconName is null"))
                return null
            }

            if (url == null) {
                OwnerCrashReporter.logException(NullPointerException("Webpages url is null"))
                return null
            }

            ExploreFeature.WebpagesFeature(
                id = id,
                displayName = displayName.toDomain(),
                configuration = WebpagesConfiguration(
                    iconName = icon,
                    url = url,
                ),
            )
        }
        ApiFeatureType.PERSONAL_FEED -> ExploreFeature.ValdeNorFeature(
            id = id,
            displayName = displayName.toDomain(),
        )
        ApiFeatureType.LEARNING -> ExploreFeature.LearningFeature(
            id = id,
            displayName = displayName.toDomain(),
        )
        ApiFeatureType.HOMEPAGE -> ExploreFeature.HomepageFeature(
            id = id,
            displayName = displayName.toDomain(),
        )
        ApiFeatureType.UNKNOWN -> null
    }
}
