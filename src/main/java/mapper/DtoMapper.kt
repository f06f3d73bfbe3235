/*
 * Converts the API customer payload into the app's owner organization, along with its features,
 * branding and social network entries. toCommunity is the public entry and calls the private
 * converters in this file. A missing mandatory field (the customer name or a social network id) is
 * reported through Log2 and yields null. The caller then either returns that null or drops the
 * entry with mapNotNull. Absent lists become empty and absent booleans become false.
 */
package mapper

import api.owner.ApiCustomer2
import api.owner.ApiSocialNetworkCapability
import api.owner.ApiSocialNetworkShare
import api.owner.ApiSocialNetworkStats
import api.owner.SocialNetworkSetting
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.mobileconfig2.Branding
import app.model.community.CommunityFeature
import app.model.owner.OwnerOrganization
import app.model.owner.SocialNetworkCapability
import app.model.owner.SocialNetworkSettings
import app.model.owner.SocialNetworkShare
import app.model.owner.SocialNetworkStats

/**
 * Fallback language list, used only when the customer's properties carry no availableLangs.
 */
private val supportedLanguages = listOf(
    "ar",
    "az",
    "bg",
    "cs",
    "cy",
    "da",
    "de",
    "el",
    "en",
    "es",
    "fr",
    "hi",
    "hr",
    "hu",
    "it",
    "in",
    "iw",
    "ja",
    "ko",
    "ku",
    "nl",
    "no",
    "pl",
    "pt",
    "pt_br",
    "ro",
    "ru",
    "sk",
    "sl",
    "sr",
    "sv",
    "th",
    "tl",
    "tr",
    "uk",
    "vi",
    "zh",
    "zh_tw",
)

/**
 * The when has no else branch, so a new API feature constant fails to compile until it is mapped
 * here. Most names match one to one, but MOBILE_HIDE_WEB_VERSION maps to
 * MOBILE_HIDE_DEFAULT_WEB_VERSION.
 */
private fun ApiCustomer2.Feature.toCommunityFeature(): CommunityFeature {
    return when (this) {
        ApiCustomer2.Feature.COMMUNITY -> CommunityFeature.COMMUNITY
        ApiCustomer2.Feature.SOCIAL_ADVOCACY -> CommunityFeature.SOCIAL_ADVOCACY
        ApiCustomer2.Feature.PENDO_ANALYTICS -> CommunityFeature.PENDO_ANALYTICS
        ApiCustomer2.Feature.TAGZ -> CommunityFeature.TAGZ
        ApiCustomer2.Feature.USER_DIRECTORY_V2 -> CommunityFeature.USER_DIRECTORY_V2
        ApiCustomer2.Feature.END_USER_TRANSLATION -> CommunityFeature.END_USER_TRANSLATION
        ApiCustomer2.Feature.MOBILE_WEB_CONTENT -> CommunityFeature.MOBILE_WEB_CONTENT
        ApiCustomer2.Feature.NEW_COMMUNITY_NAVIGATION -> CommunityFeature.NEW_COMMUNITY_NAVIGATION
        ApiCustomer2.Feature.SECURE_IMAGES -> CommunityFeature.SECURE_IMAGES
        ApiCustomer2.Feature.SECURITY_AT_COMMUNITY_LEVEL -> CommunityFeature.SECURITY_AT_COMMUNITY_LEVEL
        ApiCustomer2.Feature.MOBILE_INVITE_MY_COWORKER -> CommunityFeature.MOBILE_INVITE_MY_COWORKER
        ApiCustomer2.Feature.MOBILE_HIDE_NATIVE_SEARCH -> CommunityFeature.MOBILE_HIDE_NATIVE_SEARCH
        ApiCustomer2.Feature.MOBILE_HIDE_WEB_VERSION -> CommunityFeature.MOBILE_HIDE_DEFAULT_WEB_VERSION
        ApiCustomer2.Feature.JOURNEYS -> CommunityFeature.JOURNEYS
        ApiCustomer2.Feature.PLAY -> CommunityFeature.PLAY
        ApiCustomer2.Feature.PLAY_IN_COMMUNITIES -> CommunityFeature.PLAY_IN_COMMUNITIES
        ApiCustomer2.Feature.PLAY_AUTO_SUBTITLES -> CommunityFeature.PLAY_AUTO_SUBTITLES
        ApiCustomer2.Feature.NEXT_GEN_INTERFACE -> CommunityFeature.NEXT_GEN_INTERFACE
        ApiCustomer2.Feature.MOBILE_PIXEL_PERFECT -> CommunityFeature.MOBILE_PIXEL_PERFECT
    }
}

/**
 * Copying the id into a local lets the null check smart-cast it for the constructor. A null
 * isSocialNetworkActive becomes a disabled setting, and clientId passes through unchanged.
 */
private fun SocialNetworkSetting.toSocialNetwork(): SocialNetworkSettings? {
    val csocialNetworkId = socialNetworkId

    val result = if (csocialNetworkId != null) {
        SocialNetworkSettings(
            id = csocialNetworkId,
            isEnabled = isSocialNetworkActive == true,
            clientId = clientId,
        )
    } else {
        // objectId is null because the object has no usable id to report; the metadata names the
        // class and the missing property instead.
        Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to null,
                "className" to SocialNetworkSetting::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to SocialNetworkSetting::socialNetworkId.name,
            ),
        ).report()
        // Returning null lets toCommunity drop this setting through mapNotNull, so one bad entry
        // does not discard the whole organization.
        null
    }
    return result
}

/**
 * Renames the API share fields: isShareSupported becomes isEnabled, and the maximum comment length
 * is copied as is.
 */
private fun ApiSocialNetworkShare.toImageLink(): SocialNetworkShare =
    SocialNetworkShare(
        isEnabled = isShareSupported,
        maxCommentLength = maxCommentLength,
    )

/**
 * hasComment and hasReaction become the comment and like switches of the stats model.
 */
private fun ApiSocialNetworkStats.toSocialLink(): SocialNetworkStats =
    SocialNetworkStats(
        isCommentEnabled = hasComment,
        isLikeEnabled = hasReaction,
    )

/**
 * Share and stats are optional and converted only when present; only a missing id rejects the
 * capability, after reporting it the same way as settings.
 */
private fun ApiSocialNetworkCapability.toNamedLink(): SocialNetworkCapability? {
    val result = if (socialNetworkId != null) {
        SocialNetworkCapability(
            id = socialNetworkId,
            share = socialNetworkShare?.toImageLink(),
            stats = socialNetworkStats?.toSocialLink(),
        )
    } else {
        Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to null,
                "className" to ApiSocialNetworkCapability::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to ApiSocialNetworkCapability::socialNetworkId.name,
            ),
        ).report()
        null
    }
    return result
}

/**
 * Branding exists when either a logo or a primary colour is present. For example, a logo with a
 * null url and no colour still yields a Branding whose logo and theme are both null.
 * primaryAsBackground is false when the customization is absent.
 */
private fun ApiCustomer2.toTranslationConfig(): Branding? {
    val logo = mobileCustomization?.logo
    val primaryAsBackground = mobileCustomization?.primaryAsBackground == true
    val primaryColor = mobileCustomization?.primaryColor

    // If both the logo and the primary colour are null, the result is null rather than an empty
    // Branding.
    val result = if (logo != null || primaryColor != null) {
        var branding = Branding(
            logo = logo?.url?.let { Branding.Logo.LogoUrl(it) },
            theme = primaryColor?.let { Branding.Theme(primaryAsBackground, primaryColor) },
        )
        branding
    } else {
        null
    }
    return result
}

/**
 * Returns null, after reporting it, when name is missing; every other field is optional. A
 * features list [COMMUNITY, null] becomes [COMMUNITY], and a null list becomes empty. The social
 * lists drop only entries whose converter returned null, so each dropped entry has already been
 * logged.
 */
fun ApiCustomer2.toCommunity(): OwnerOrganization? {
    val ownerName = name
    val result = if (ownerName != null) {
        OwnerOrganization(
            id = resolvedId,
            supportedLanguages = properties?.availableLangs ?: supportedLanguages,
            brandingConfiguration = toTranslationConfig(),
            cellUrl = cellUrl,
            defaultInstanceId = defaultInstanceId,
            defaultHosts = defaultHosts,
            features = features?.mapNotNull { it?.toCommunityFeature() }.orEmpty(),
            hasTermsAndConditions = hasTermsAndConditions ?: false,
            hosts = hosts,
            mobileInstanceIds = mobileInstanceIds,
            mobileSearchInstanceId = mobileSearchInstanceIds,
            name = ownerName,
            slug = slug,
            socialNetworkCapabilities = socialNetworkCapabilities?.mapNotNull { it.toNamedLink() }
                .orEmpty(),
            socialNetworkSettings = socialNetworkSettings?.mapNotNull { it.toSocialNetwork() }
                .orEmpty(),
            websiteUrls = websiteUrls,
        )
    } else {
        Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to null,
                "className" to ApiCustomer2::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to ApiCustomer2::name.name,
            ),
        ).report()
        null
    }
    return result
}
