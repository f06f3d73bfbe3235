/*
 * Converts a list of API mobile configurations into domain MobileConfiguration objects, skipping
 * any entry whose required fields are missing. mapItems calls mapItem for each entry. mapItem uses
 * mapLink for branding, mapSections (through mapSection) for main features, and mapSettings for
 * the explore feature, which in turn runs mapSections on its secondary modules. The branding
 * theme's primaryColor and the caller's customerColor string are passed unchanged down to the
 * homepage branch of mapSection. Each missing field is reported through buildError, identified by
 * the class name and, where known, the object id.
 */
package app.content.mapping2

import app.mapping3.toSessionInfo
import app.mobileconfig2.ApiKey
import app.mobileconfig2.Branding
import app.mobileconfig2.ExploreModule
import app.mobileconfig2.MobileConfiguration
import app.mobileconfig2.MobileConfigurationId
import app.mobileconfig2.NavigationModule
import app.mobileconfig2.SiteIds
import app.mobileconfig2.WebpagesConfiguration
import com.calvinor.android.http.model.ApiFeatureType as FeatureType
import homepage.section.ApiBranding as ArticleId
import homepage.section.ApiExploreFeature as ApiExploreFeature2
import homepage.section.ApiFeature as ApiFeature2
import homepage.section.ApiMobileConfiguration as OwnerState
import mediaurl.MediaUrlBuilder
import strings.UrlNormalizer.normalize
import strings.UrlNormalizer.normalizePair

/**
 * Builds Branding from the API object; both logo and theme are optional and may end up null
 * independently. The logo is null whenever normalizePair yields null, so a missing logoId produces
 * a Branding with only a theme.
 */
private fun mapLink(article: ArticleId, mediaUrlBuilder: MediaUrlBuilder): Branding {
    // Pair of the raw logo value and its media URL
    val logo = normalizePair(article.logoId to mediaUrlBuilder.getPermalink(article.logoId))
        ?.let { (normalizedId, normalizedUrl) ->
            Branding.Logo.LogoMedia(normalizedUrl, normalizedId)
        }

    // A theme exists only when primaryColor is present. For example, a color with
    // primaryAsBackground unset gives Theme(primaryAsBackground = false, primaryColor = that
    // color).
    val theme = article.primaryColor?.let {
        Branding.Theme(
            primaryAsBackground = article.primaryAsBackground ?: false,
            primaryColor = it,
        )
    }

    return Branding(logo = logo, theme = theme)
}

/**
 * Returns null either when a required field is missing (via buildError) or when there is nothing
 * to show. The name is checked before the navigation flag, so only the first missing field is
 * reported.
 */
private fun mapSettings(
    exploreFeature: ApiExploreFeature2,
    customerColor: String?,
    profilePictureUrl: String,
): ExploreModule? {
    val name = exploreFeature.displayName?.toSessionInfo()
        ?: return buildError(
            objectId = null,
            className = ApiExploreFeature2::class.simpleName,
            missingField = "name",
        )

    val showStaticNavigation = exploreFeature.isStaticNavigationEnabled
        ?: return buildError(
            objectId = name.value,
            className = ApiExploreFeature2::class.simpleName,
            missingField = "isStaticNavigationEnabled",
        )

    // A null secondaryModules list is treated the same as an empty one; entries that fail
    // mapSection are dropped, not reported here.
    val feature = exploreFeature.secondaryModules?.let { mapSections(it, customerColor, profilePictureUrl) } ?: emptyList()

    // The module is kept if static navigation is on, even with zero secondary modules. If
    // navigation is off, it is kept only when at least one secondary module maps successfully.
    if (!showStaticNavigation && feature.isEmpty()) {
        // no feature to show
        return null
    }

    return ExploreModule(
        displayName = name,
        isMobileNavigationEnabled = showStaticNavigation,
        secondaryModules = feature,
    )
}

/**
 * Maps one API feature to a NavigationModule. It checks id, displayName and type in that order,
 * then applies per-type settings checks. Inside the type branches, errors are reported with a null
 * objectId, buildError's result is discarded, and null is returned explicitly.
 */
private fun mapSection(
    feature: ApiFeature2,
    customerColor: String?,
    profilePictureUrl: String,
): NavigationModule? {
    val id = feature.id?.let(::normalize)
        ?: return buildError(
            objectId = null,
            className = ApiFeature2::class.simpleName,
            missingField = "id",
        )

    val name = feature.displayName?.toSessionInfo()
        ?: return buildError(
            objectId = id,
            className = ApiFeature2::class.simpleName,
            missingField = "displayName",
        )

    val type = feature.type ?: return buildError(
        objectId = id,
        className = ApiFeature2::class.simpleName,
        missingField = "type",
    )

    // The when is an expression with no else branch, so it compiles only while it covers every
    // FeatureType; adding a type requires adding a branch here.
    return when (type) {
        FeatureType.APP_DIRECTORY -> NavigationModule.AppDirectories(
            id = id,
            displayName = name,
        )
        FeatureType.CHAT -> {
            val apiKeyString = feature.settings?.apiKey
            // Blank keys are rejected as well as null ones, so an apiKey of spaces fails just like
            // a missing one.
            if (apiKeyString.isNullOrBlank()) {
                buildError(
                    objectId = null,
                    className = ApiFeature2::class.simpleName,
                    missingField = "ChatSettings#apiKey",
                )
                return null
            }
            val apiKey = ApiKey(apiKeyString)

            NavigationModule.Chat(
                id = id,
                displayName = name,
                configuration = apiKey,
            )
        }
        FeatureType.COMMUNITIES -> NavigationModule.Communities(id, name)
        FeatureType.NEWS -> NavigationModule.News(id, name)
        FeatureType.SOCIAL_ADVOCACY -> NavigationModule.GarriLio(id, name)
        FeatureType.USER_DIRECTORY -> NavigationModule.UserDirectory(id, name)
        FeatureType.VIDEO -> {
            val sites = feature.settings?.siteIds
            // Only null is rejected; an empty siteIds list still produces a VideoGallery.
            if (sites == null) {
                buildError(
                    objectId = null,
                    className = ApiFeature2::class.simpleName,
                    missingField = "VideoSettings#sitesIds",
                )
                return null
            }
            NavigationModule.VideoGallery(
                id = id,
                displayName = name,
                configuration = SiteIds(sites),
            )
        }
        FeatureType.WEBPAGES -> {
            val iconName = feature.settings?.iconName
            val url = feature.settings?.url

            // iconName is checked before url, so when both are missing only iconName is reported.
            if (iconName == null) {
                buildError(
                    objectId = null,
                    className = ApiFeature2::class.simpleName,
                    missingField = "WebpagesSettings#iconName",
                )
                return null
            }

            if (url == null) {
                buildError(
                    objectId = null,
                    className = ApiFeature2::class.simpleName,
                    missingField = "WebpagesSettings#url",
                )
                return null
            }

            NavigationModule.Webpages(
                id = id,
                displayName = name,
                configuration = WebpagesConfiguration(
                    iconName = iconName,
                    url = url,
                ),
            )
        }
        FeatureType.PERSONAL_FEED -> NavigationModule.ValdeNor(id, name)
        FeatureType.LEARNING -> NavigationModule.Learning(id, name)
        FeatureType.HOMEPAGE -> {
            val apiSections = feature.settings?.sections
            // sections is null if either settings or settings.sections is missing. The branding
            // color (possibly null) becomes customerColorOverride, and the top-level string
            // becomes customerColor.
            val sections = apiSections?.let {
                it.toHomepageSections(
                    customerColorOverride = customerColor,
                    customerColor = profilePictureUrl,
                )
            }
            if (sections == null) {
                buildError(
                    objectId = null,
                    className = ApiFeature2::class.simpleName,
                    missingField = "HomepageSettings#sections",
                )
                return null
            }

            NavigationModule.Homepage(
                id = id,
                displayName = name,
                sections = sections,
            )
        }
        // Unknown types are dropped silently, with no buildError call.
        FeatureType.UNKNOWN -> null
    }
}

/**
 * Keeps the input order and removes every feature for which mapSection returned null.
 */
private fun mapSections(
    list: List<ApiFeature2>,
    customerColor: String?,
    profilePictureUrl: String,
): List<NavigationModule> = list.mapNotNull { mapSection(it, customerColor, profilePictureUrl) }

/**
 * Requires id, name and priority, checked in that order. Once id is known, it is used as the
 * objectId for later errors. Branding, main features and the explore feature are optional.
 */
private fun mapItem(
    it: OwnerState,
    mediaUrlBuilder: MediaUrlBuilder,
    customerColor: String,
): MobileConfiguration? {
    val id = it.id?.let(::normalize)
        ?: return buildError(
            objectId = null,
            className = OwnerState::class.simpleName,
            missingField = "id",
        )

    val name = it.name?.let(::normalize)
        ?: return buildError(
            objectId = id,
            className = OwnerState::class.simpleName,
            missingField = "name",
        )

    val priority = it.priority
        ?: return buildError(
            objectId = id,
            className = OwnerState::class.simpleName,
            missingField = "priority",
        )

    // Branding is mapped first because its theme color is needed by both the main features and the
    // explore feature below.
    val branding = it.branding?.let { l ->
        mapLink(
            article = l,
            mediaUrlBuilder = mediaUrlBuilder,
        )
    }

    // A null mainFeatures yields an empty list rather than a failed configuration.
    val navigation = it.mainFeatures?.let { f ->
        mapSections(
            list = f,
            customerColor = branding?.theme?.primaryColor,
            profilePictureUrl = customerColor,
        )
    } ?: emptyList()

    return MobileConfiguration(
        id = MobileConfigurationId(id),
        name = name,
        priority = priority,
        mainFeatures = navigation,
        exploreFeature = it.exploreFeature?.let { feature ->
            val bgColor = branding?.theme?.primaryColor
            // A null result here, either from a missing field or from having nothing to show,
            // leaves exploreFeature null without discarding the configuration.
            mapSettings(
                exploreFeature = feature,
                customerColor = bgColor,
                profilePictureUrl = customerColor,
            )
        },
        branding = branding,
        notificationSourceSiteIds = it.notificationSourceSiteIds,
    )
}

/**
 * Entry point for this mapping. Configurations that fail mapItem are left out, so the result can
 * be shorter than the input, and the order of the rest is preserved.
 */
internal fun List<OwnerState>.mapItems(
    mediaUrlBuilder: MediaUrlBuilder,
    customerColor: String,
): List<MobileConfiguration> = mapNotNull { mapItem(it, mediaUrlBuilder, customerColor) }
