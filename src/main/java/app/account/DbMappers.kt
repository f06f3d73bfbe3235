package app.account

import app.auth.AdminPermissions
import android.graphics.Color
import app.auth.Owner as AuthOwner
import app.auth.OwnerAccount
import app.auth.OwnerOrganization
import owner.model.DbAccountType
import owner.model.DbCustomization
import owner.model.DbOrganizationFeature
import owner.model.DbSocialNetworkAccess
import owner.model.DbSocialNetworkCapability
import com.calvinor.android.features.authentication.data.model.DbSocialNetworkSetting
import owner.model.SocialNetworkShare as DbSocialNetworkShare
import owner.model.SocialNetworkStats as DbSocialNetworkStats
import app.customer.AccountProvider
import app.customer.Branding
import app.customer.FeatureFlag
import app.customer.SocialNetworkAccess
import app.customer.SocialNetworkCapability
import app.customer.SocialNetworkSetting
import app.customer.SocialNetworkShare
import app.customer.SocialNetworkStats

/**
 * Builds all three domain parts from one row. The social-network access, capability and setting
 * lists turn null into an empty list. Features go through mapNotNull, so a stored [COMMUNITY,
 * UNKNOWN, PLAY] becomes [COMMUNITY, PLAY], and null becomes an empty list. Both admin flags
 * default to false when unset. Plain string lists such as hosts and websiteUrls are passed through
 * unchanged, including null.
 */
fun Owner.toDomain() = AuthOwner(
    OwnerAccount(
        id = accountId,
        accountType = accountType?.let(DbAccountType::toAccountType),
        canAccessSA = canAccessSa,
        email = email,
        isMobileNotificationEnabled = isMobileNotificationEnabled,
        isSuperAdmin = isSuperAdmin,
        firstName = firstName,
        fullName = fullName,
        lastName = lastName,
        lang = lang,
        hasAcceptedTerms = hasAcceptedTerms,
        profilePictureUrl = profilePictureUrl,
        socialNetworkAccessList = socialNetworkAccessList?.map(DbSocialNetworkAccess::toSocialNetworkAccess) ?: emptyList<SocialNetworkAccess>()
    ),
    OwnerOrganization(
        id = organizationId,
        availableLangs = availableLangs,
        branding = customization?.toCustomization(),
        cellUrl = cellUrl,
        defaultInstanceId = defaultInstanceId,
        defaultHosts = defaultHosts,
        features = features?.mapNotNull(DbOrganizationFeature::toOrganizationFeature).orEmpty(),
        hasTermsAndConditions = hasTermsAndConditions,
        hosts = hosts,
        mobileInstanceIds = mobileInstanceIds,
        mobileSearchInstanceIds = mobileSearchInstanceIds,
        name = organizationName,
        slug = slug,
        socialNetworkCapabilities = socialNetworkCapabilities?.map(DbSocialNetworkCapability::toSocialNetworkCapability) ?: emptyList<SocialNetworkCapability>(),
        socialNetworkSettings = socialNetworkSettings?.map(DbSocialNetworkSetting::toSocialNetworkSetting) ?: emptyList<SocialNetworkSetting>(),
        websiteUrls = websiteUrls
    ),
    AdminPermissions(
        isCommunityAdmin ?: false,
        isSiteAdmin ?: false
    )
)

fun AuthOwner.toDbEntity(): Owner {
    val account = this.currentAccount
    val organization = this.organizationInfo
    val adminPermissions = this.adminPermissions
    // filterIsInstance keeps only elements of the named type before each map. For elements already
    // of that type, this is a filtered copy of the same items.
    return Owner(
        accountId = account.id,
        accountType = account.accountType?.let(AccountProvider::toDbAccountType),
        canAccessSa = account.canAccessSA,
        email = account.email,
        isMobileNotificationEnabled = account.isMobileNotificationEnabled,
        isSuperAdmin = account.isSuperAdmin,
        firstName = account.firstName,
        fullName = account.fullName,
        lastName = account.lastName,
        lang = account.lang,
        hasAcceptedTerms = account.hasAcceptedTerms,
        profilePictureUrl = account.profilePictureUrl,
        socialNetworkAccessList = account.socialNetworkAccessList.filterIsInstance<SocialNetworkAccess>().map(SocialNetworkAccess::toDbSocialNetworkAccess),
        organizationId = organization.id,
        defaultInstanceId = organization.defaultInstanceId,
        customization = organization.branding?.toDbCustomization(),
        features = organization.features.filterIsInstance<FeatureFlag>().map(FeatureFlag::toDbOrganizationFeature),
        hasTermsAndConditions = organization.hasTermsAndConditions,
        mobileInstanceIds = organization.mobileInstanceIds?.filterIsInstance<String>(),
        mobileSearchInstanceIds = organization.mobileSearchInstanceIds?.filterIsInstance<String>(),
        organizationName = organization.name,
        slug = organization.slug,
        socialNetworkCapabilities = organization.socialNetworkCapabilities.filterIsInstance<SocialNetworkCapability>().map(SocialNetworkCapability::toDbSocialNetworkCapability),
        socialNetworkSettings = organization.socialNetworkSettings.filterIsInstance<SocialNetworkSetting>().map(SocialNetworkSetting::toDbSocialNetworkSetting),
        websiteUrls = organization.websiteUrls?.filterIsInstance<String>(),
        availableLangs = organization.availableLangs?.filterIsInstance<String>(),
        cellUrl = organization.cellUrl,
        defaultHosts = organization.defaultHosts?.filterIsInstance<String>(),
        hosts = organization.hosts?.filterIsInstance<String>(),
        isSiteAdmin = adminPermissions.siteAdmin,
        isCommunityAdmin = adminPermissions.communityAdmin
    )
}

/**
 * The when is an expression over an enum with no else branch, so Kotlin rejects the code until
 * every new DbAccountType constant is mapped here.
 */
fun DbAccountType.toAccountType() = when (this) {
    DbAccountType.GOOGLE -> AccountProvider.GOOGLE
    DbAccountType.MICROSOFT -> AccountProvider.MICROSOFT
    DbAccountType.EXTERNAL -> AccountProvider.EXTERNAL
}

/**
 * Exact mirror of toAccountType. The two must stay in step so an account type survives a read and
 * write through the two entry points.
 */
fun AccountProvider.toDbAccountType() = when (this) {
    AccountProvider.GOOGLE -> DbAccountType.GOOGLE
    AccountProvider.MICROSOFT -> DbAccountType.MICROSOFT
    AccountProvider.EXTERNAL -> DbAccountType.EXTERNAL
}

// Returns null for stored features that have no domain counterpart.
fun DbOrganizationFeature.toOrganizationFeature() = when (this) {
    DbOrganizationFeature.COMMUNITY -> FeatureFlag.COMMUNITY
    DbOrganizationFeature.PENDO_ANALYTICS -> FeatureFlag.PENDO_ANALYTICS
    DbOrganizationFeature.SOCIAL_ADVOCACY -> FeatureFlag.SOCIAL_ADVOCACY
    DbOrganizationFeature.TAGZ -> FeatureFlag.TAGZ
    DbOrganizationFeature.USER_DIRECTORY_V2 -> FeatureFlag.USER_DIRECTORY_V2
    DbOrganizationFeature.END_USER_TRANSLATION -> FeatureFlag.END_USER_TRANSLATION
    DbOrganizationFeature.MOBILE_WEB_CONTENT -> FeatureFlag.MOBILE_WEB_CONTENT
    DbOrganizationFeature.NEW_COMMUNITY_NAVIGATION -> FeatureFlag.NEW_COMMUNITY_NAVIGATION
    DbOrganizationFeature.SECURE_IMAGES -> FeatureFlag.SECURE_IMAGES
    DbOrganizationFeature.SECURITY_AT_COMMUNITY_LEVEL -> FeatureFlag.SECURITY_AT_COMMUNITY_LEVEL
    DbOrganizationFeature.MOBILE_INVITE_MY_COWORKER -> FeatureFlag.MOBILE_INVITE_MY_COWORKER
    DbOrganizationFeature.JOURNEYS -> FeatureFlag.JOURNEYS
    DbOrganizationFeature.PLAY -> FeatureFlag.PLAY
    DbOrganizationFeature.PLAY_IN_COMMUNITIES -> FeatureFlag.PLAY_IN_COMMUNITIES
    DbOrganizationFeature.PLAY_AUTO_SUBTITLES -> FeatureFlag.PLAY_AUTO_SUBTITLES
    DbOrganizationFeature.NEXT_GEN_INTERFACE -> FeatureFlag.NEXT_GEN_INTERFACE
    DbOrganizationFeature.MOBILE_PIXEL_PERFECT -> FeatureFlag.MOBILE_PIXEL_PERFECT
    // Only here do the names differ: stored MOBILE_HIDE_SEARCH becomes MOBILE_HIDE_NATIVE_SEARCH,
    // and toDbOrganizationFeature maps it back. Renaming either constant means updating both
    // functions.
    DbOrganizationFeature.MOBILE_HIDE_SEARCH -> FeatureFlag.MOBILE_HIDE_NATIVE_SEARCH
    DbOrganizationFeature.MOBILE_HIDE_WEB_VERSION -> FeatureFlag.MOBILE_HIDE_WEB_VERSION
    DbOrganizationFeature.MOBILE_NATIVE_MICRO_APP -> FeatureFlag.MOBILE_NATIVE_MICRO_APP
    DbOrganizationFeature.MULTI_REACTION -> FeatureFlag.MULTI_REACTION
    // No FeatureFlag maps to these three, so the reverse function cannot produce them. Reading a
    // row and writing it back removes them from the stored feature list.
    DbOrganizationFeature.CLOUD_SEARCH,
    DbOrganizationFeature.NATIVE_SEARCH,
    DbOrganizationFeature.UNKNOWN -> null
}

/**
 * Exhaustive over FeatureFlag, with a non-null result in every branch, so toDbEntity can use a
 * plain map without null handling.
 */
fun FeatureFlag.toDbOrganizationFeature() = when (this) {
    FeatureFlag.COMMUNITY -> DbOrganizationFeature.COMMUNITY
    FeatureFlag.PENDO_ANALYTICS -> DbOrganizationFeature.PENDO_ANALYTICS
    FeatureFlag.SOCIAL_ADVOCACY -> DbOrganizationFeature.SOCIAL_ADVOCACY
    FeatureFlag.TAGZ -> DbOrganizationFeature.TAGZ
    FeatureFlag.USER_DIRECTORY_V2 -> DbOrganizationFeature.USER_DIRECTORY_V2
    FeatureFlag.END_USER_TRANSLATION -> DbOrganizationFeature.END_USER_TRANSLATION
    FeatureFlag.MOBILE_WEB_CONTENT -> DbOrganizationFeature.MOBILE_WEB_CONTENT
    FeatureFlag.NEW_COMMUNITY_NAVIGATION -> DbOrganizationFeature.NEW_COMMUNITY_NAVIGATION
    FeatureFlag.SECURE_IMAGES -> DbOrganizationFeature.SECURE_IMAGES
    FeatureFlag.SECURITY_AT_COMMUNITY_LEVEL -> DbOrganizationFeature.SECURITY_AT_COMMUNITY_LEVEL
    FeatureFlag.MOBILE_INVITE_MY_COWORKER -> DbOrganizationFeature.MOBILE_INVITE_MY_COWORKER
    FeatureFlag.JOURNEYS -> DbOrganizationFeature.JOURNEYS
    FeatureFlag.PLAY -> DbOrganizationFeature.PLAY
    FeatureFlag.PLAY_IN_COMMUNITIES -> DbOrganizationFeature.PLAY_IN_COMMUNITIES
    FeatureFlag.PLAY_AUTO_SUBTITLES -> DbOrganizationFeature.PLAY_AUTO_SUBTITLES
    FeatureFlag.NEXT_GEN_INTERFACE -> DbOrganizationFeature.NEXT_GEN_INTERFACE
    FeatureFlag.MOBILE_PIXEL_PERFECT -> DbOrganizationFeature.MOBILE_PIXEL_PERFECT
    FeatureFlag.MOBILE_HIDE_NATIVE_SEARCH -> DbOrganizationFeature.MOBILE_HIDE_SEARCH
    FeatureFlag.MOBILE_HIDE_WEB_VERSION -> DbOrganizationFeature.MOBILE_HIDE_WEB_VERSION
    FeatureFlag.MOBILE_NATIVE_MICRO_APP -> DbOrganizationFeature.MOBILE_NATIVE_MICRO_APP
    FeatureFlag.MULTI_REACTION -> DbOrganizationFeature.MULTI_REACTION
}

/**
 * Field-for-field copy with no defaults. Null fields stay null.
 */
fun DbSocialNetworkAccess.toSocialNetworkAccess() = SocialNetworkAccess(
    isAuthorizationRefreshRequired = isAuthorizationRefreshRequired,
    socialNetworkId = socialNetworkId,
    socialNetworkUserName = socialNetworkUserName,
    socialNetworkUserPictureUrl = socialNetworkUserPictureUrl
)

/**
 * The arguments come in a different order than in toSocialNetworkAccess, but they are named, so
 * order does not matter.
 */
fun SocialNetworkAccess.toDbSocialNetworkAccess() = DbSocialNetworkAccess(
    socialNetworkId = socialNetworkId,
    isAuthorizationRefreshRequired = isAuthorizationRefreshRequired,
    socialNetworkUserName = socialNetworkUserName,
    socialNetworkUserPictureUrl = socialNetworkUserPictureUrl
)

/**
 * Share and stats are optional. A missing value stays null instead of getting a default object,
 * and each present one is converted by its own mapper.
 */
fun DbSocialNetworkCapability.toSocialNetworkCapability() = SocialNetworkCapability(
    socialNetworkId = socialNetworkId,
    socialNetworkShare = socialNetworkShare?.let(DbSocialNetworkShare::toSocialNetworkShare),
    socialNetworkStats = socialNetworkStats?.let(DbSocialNetworkStats::toSocialNetworkStats)
)

/**
 * Reverse of toSocialNetworkCapability. It keeps the same null-for-null rule, so a capability
 * without share or stats data survives the round trip as it was.
 */
fun SocialNetworkCapability.toDbSocialNetworkCapability() = DbSocialNetworkCapability(
    socialNetworkId = socialNetworkId,
    socialNetworkShare = socialNetworkShare?.let(SocialNetworkShare::toDbSocialNetworkShare),
    socialNetworkStats = socialNetworkStats?.let(SocialNetworkStats::toDbSocialNetworkStats)
)

/**
 * The stored shareSupported becomes isShareSupported on the domain side. maxCommentLength is
 * copied unchanged.
 */
fun DbSocialNetworkShare.toSocialNetworkShare() = SocialNetworkShare(
    isShareSupported = shareSupported,
    maxCommentLength = maxCommentLength
)

/**
 * Reads the domain values through getter calls and writes them back under the stored names,
 * undoing the rename in toSocialNetworkShare.
 */
fun SocialNetworkShare.toDbSocialNetworkShare() = DbSocialNetworkShare(
    shareSupported = getShareSupported(),
    maxCommentLength = getMaxCommentLength()
)

/**
 * Straight copy of the two stats flags. toDbSocialNetworkStats reverses it with getter calls.
 */
fun DbSocialNetworkStats.toSocialNetworkStats() = SocialNetworkStats(
    hasReaction = hasReaction,
    hasComment = hasComment
)

fun SocialNetworkStats.toDbSocialNetworkStats() = DbSocialNetworkStats(
    hasReaction = getHasReaction(),
    hasComment = getHasComment()
)

/**
 * Copies the client id, the active flag and the network id with the same meaning on both sides.
 */
fun DbSocialNetworkSetting.toSocialNetworkSetting() = SocialNetworkSetting(
    clientId = clientId,
    isSocialNetworkActive = isSocialNetworkActive,
    socialNetworkId = socialNetworkId
)

/**
 * Reads each setting through getter calls; isSocialNetworkActive() supplies the active flag.
 */
fun SocialNetworkSetting.toDbSocialNetworkSetting() = DbSocialNetworkSetting(
    clientId = getClientId(),
    isSocialNetworkActive = isSocialNetworkActive(),
    socialNetworkId = getSocialNetworkId()
)

fun DbCustomization.toCustomization() = Branding(
    logo = logo?.let { url -> Branding.Logo.LogoUrl(url) },
    theme = theme?.let { theme ->
        Branding.Theme(
            primaryAsBackground = theme.primaryAsBackground,
            primaryColor = Color.parseColor(theme.primaryColor)
        )
    }
)

fun Branding.toDbCustomization() = DbCustomization(
    logo = logo?.logoUrl,
    theme = theme?.let {
        // primaryColor is a packed ARGB Int. %08X prints negative Ints as their unsigned 32-bit
        // value, so opaque pink (Int -52378) becomes "#FFFF3366". parseColor reads that back to
        // the same Int, so the color survives a round trip even when it was first stored in
        // six-digit form.
        DbCustomization.DbTheme(
            primaryAsBackground = it.primaryAsBackground,
            primaryColor = String.format("#%08X", it.primaryColor)
        )
    }
)
