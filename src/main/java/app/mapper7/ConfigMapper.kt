package app.mapper7

import app.auth.AdminPermissions
import app.auth.Owner
import app.customer.AccountProvider
import app.customer.FeatureFlag
import app.customer.SocialNetworkSetting
import app.model.owner.OwnerAccount
import app.model.owner.OwnerContext
import app.model.owner.OwnerOrganization
import app.model.owner.OwnerSummary
import app.model.owner.SocialNetworkAccess
import app.model.owner.SocialNetworkCapability
import app.model.owner.SocialNetworkId
import app.model.owner.SocialNetworkSettings
import app.model.owner.SocialNetworkShare
import app.model.owner.SocialNetworkStats
import app.mobileconfig2.Branding
import navigation.CommunityFeature

/**
 * Maps each flag one to one, keeping input order and any duplicates. The when is the lambda's
 * value, so it must be exhaustive, and a new FeatureFlag constant fails to compile until it gets a
 * branch here.
 */
private fun mapFeatures(src: List<FeatureFlag>): List<CommunityFeature> = src.map { f ->
    when (f) {
        FeatureFlag.COMMUNITY -> CommunityFeature.COMMUNITY
        FeatureFlag.SOCIAL_ADVOCACY -> CommunityFeature.SOCIAL_ADVOCACY
        FeatureFlag.PENDO_ANALYTICS -> CommunityFeature.PENDO_ANALYTICS
        FeatureFlag.TAGZ -> CommunityFeature.TAGZ
        FeatureFlag.USER_DIRECTORY_V2 -> CommunityFeature.USER_DIRECTORY_V2
        FeatureFlag.END_USER_TRANSLATION -> CommunityFeature.END_USER_TRANSLATION
        FeatureFlag.MOBILE_WEB_CONTENT -> CommunityFeature.MOBILE_WEB_CONTENT
        FeatureFlag.NEW_COMMUNITY_NAVIGATION -> CommunityFeature.NEW_COMMUNITY_NAVIGATION
        FeatureFlag.SECURE_IMAGES -> CommunityFeature.SECURE_IMAGES
        FeatureFlag.SECURITY_AT_COMMUNITY_LEVEL -> CommunityFeature.SECURITY_AT_COMMUNITY_LEVEL
        FeatureFlag.MOBILE_INVITE_MY_COWORKER -> CommunityFeature.MOBILE_INVITE_MY_COWORKER
        FeatureFlag.MOBILE_HIDE_NATIVE_SEARCH -> CommunityFeature.MOBILE_HIDE_NATIVE_SEARCH
        // This is the one branch whose target constant name differs from the source name.
        FeatureFlag.MOBILE_HIDE_WEB_VERSION -> CommunityFeature.MOBILE_HIDE_DEFAULT_WEB_VERSION
        FeatureFlag.JOURNEYS -> CommunityFeature.JOURNEYS
        FeatureFlag.PLAY -> CommunityFeature.PLAY
        FeatureFlag.PLAY_IN_COMMUNITIES -> CommunityFeature.PLAY_IN_COMMUNITIES
        FeatureFlag.PLAY_AUTO_SUBTITLES -> CommunityFeature.PLAY_AUTO_SUBTITLES
        FeatureFlag.NEXT_GEN_INTERFACE -> CommunityFeature.NEXT_GEN_INTERFACE
        FeatureFlag.MOBILE_PIXEL_PERFECT -> CommunityFeature.MOBILE_PIXEL_PERFECT
        FeatureFlag.MOBILE_NATIVE_MICRO_APP -> CommunityFeature.MOBILE_NATIVE_MICRO_APP
        FeatureFlag.MULTI_REACTION -> CommunityFeature.MULTI_REACTION
    }
}

/**
 * A null access list becomes an empty list, so OwnerAccount.sections is never null.
 */
private fun mapSections(src: List<app.customer.SocialNetworkAccess>?): List<SocialNetworkAccess> = src?.map {
    SocialNetworkAccess(
        socialNetworkId = it.socialNetworkId,
        requiresRefresh = it.isAuthorizationRefreshRequired,
        userName = it.socialNetworkUserName,
        pictureUrl = it.socialNetworkUserPictureUrl
    )
} ?: emptyList()

private fun mapOrigin(src: app.customer.SocialNetworkStats): SocialNetworkStats = SocialNetworkStats(
    supportsReactionCount = src.hasReaction,
    supportsCommentCount = src.hasComment
)

private fun mapTarget(src: app.customer.SocialNetworkShare): SocialNetworkShare = SocialNetworkShare(
    shareable = src.shareSupported,
    maxCommentLength = src.maxCommentLength
)

/**
 * Share and stats are converted only when present; a missing one stays null rather than getting a
 * default.
 */
private fun mapWidgets(src: List<app.customer.SocialNetworkCapability>): List<SocialNetworkCapability> = src.map { w ->
    SocialNetworkCapability(
        socialNetworkId = w.socialNetworkId,
        share = w.socialNetworkShare?.let { mapTarget(it) },
        stats = w.socialNetworkStats?.let { mapOrigin(it) }
    )
}

private fun mapPlugins(src: List<SocialNetworkSetting>): List<SocialNetworkSettings> = src.map { s ->
    SocialNetworkSettings(
        socialNetworkId = s.socialNetworkId,
        active = s.isSocialNetworkActive,
        clientId = s.clientId
    )
}

/**
 * A null account type gives a null provider instead of a fallback network.
 */
private fun mapProvider(m: AccountProvider?): SocialNetworkId? = when (m) {
    AccountProvider.GOOGLE -> SocialNetworkId.GOOGLE
    AccountProvider.MICROSOFT -> SocialNetworkId.MICROSOFT
    AccountProvider.EXTERNAL -> SocialNetworkId.EXTERNAL
    null -> null
}

/**
 * Most fields are copied as they are. Only provider and sections go through their own mappers.
 */
private fun mapCommunity(t: app.auth.OwnerAccount): OwnerAccount = OwnerAccount(
    id = t.id,
    provider = mapProvider(t.accountType),
    advocacyEnabled = t.canAccessGarriLio,
    email = t.email,
    superAdmin = t.isSuperAdmin,
    firstName = t.firstName,
    fullName = t.fullName,
    lastName = t.lastName,
    lang = t.lang,
    termsAccepted = t.hasAcceptedTerms,
    pictureUrl = t.profilePictureUrl,
    sections = mapSections(t.socialNetworkAccessList)
)

/**
 * The when tests the logo's subtype and rebuilds the matching subtype on the mobileconfig2 side,
 * so a media logo keeps its mediaId.
 */
private fun mapLogoBar(logo: app.customer.Branding.Logo): Branding.Logo = when (logo) {
    is app.customer.Branding.Logo.LogoMedia -> Branding.Logo.LogoMedia(
        url = logo.url,
        mediaId = logo.mediaId
    )
    is app.customer.Branding.Logo.LogoUrl -> Branding.Logo.LogoUrl(
        url = logo.url
    )
}

/**
 * The integer color becomes lowercase hex with a leading '#'. For example, 0xFF3366 gives
 * "#ff3366". A value with the high byte set is read as unsigned, giving eight digits, e.g.
 * "#ff112233".
 */
private fun mapTheme(info: app.customer.Branding.Theme): Branding.Theme = Branding.Theme(
    url = info.url,
    primaryColorHex = "#${Integer.toHexString(info.primaryColor)}"
)

/**
 * A null branding stays null. Within a present branding, logo and theme are each mapped only if
 * set.
 */
private fun mapPayload5(payload: app.customer.Branding?): Branding? =
    payload?.let {
        Branding(
            logo = it.logo?.let { mapLogoBar(it) },
            theme = it.theme?.let { mapTheme(it) }
        )
    }

/**
 * Scalar and list fields pass through unchanged. Branding, features, social network capabilities
 * and social network settings are converted by the mappers above.
 */
private fun mapHome(snapshot: app.auth.OwnerOrganization): OwnerOrganization = OwnerOrganization(
    id = snapshot.id,
    availableLangs = snapshot.availableLangs,
    branding = mapPayload5(snapshot.branding),
    cellUrl = snapshot.cellUrl,
    defaultInstanceId = snapshot.defaultInstanceId,
    defaultHosts = snapshot.defaultHosts,
    features = mapFeatures(snapshot.features),
    hasTermsAndConditions = snapshot.hasTermsAndConditions,
    hosts = snapshot.hosts,
    mobileInstanceIds = snapshot.mobileInstanceIds,
    mobileSearchInstanceIds = snapshot.mobileSearchInstanceIds,
    name = snapshot.name,
    slug = snapshot.slug,
    widgets = mapWidgets(snapshot.socialNetworkCapabilities),
    plugins = mapPlugins(snapshot.socialNetworkSettings),
    websiteUrls = snapshot.websiteUrls
)

/**
 * Copies both admin flags directly.
 */
private fun mapAuth(j: AdminPermissions): OwnerSummary = OwnerSummary(
    communityAdmin = j.communityAdmin,
    siteAdmin = j.siteAdmin
)

/**
 * The extension uses the receiver's currentAccount, organizationInfo and adminPermissions, which
 * must be non-null for this to compile as written.
 */
fun Owner.toDomain(): OwnerContext = OwnerContext(
    community = mapCommunity(currentAccount),
    organization = mapHome(organizationInfo),
    adminRights = mapAuth(adminPermissions)
)
