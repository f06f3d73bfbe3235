package app.mapping8

import app.account3.DbOwner
import app.accountdata.DbAuthProvider
import app.accountdata.DbCustomization
import app.accountdata.DbFeature
import app.accountdata.DbSocialNetworkAccess
import app.accountdata.DbSocialNetworkCapability
import app.accountdata.DbSocialNetworkSettings
import app.accountdata.DbSocialNetworkShare
import app.accountdata.DbSocialNetworkStats
import app.feature.CommunityFeature
import app.mobileconfig2.Branding
import app.model.owner.AuthProvider
import app.model.owner.OwnerContext
import app.model.owner.SocialNetworkAccess
import app.model.owner.SocialNetworkCapability
import app.model.owner.SocialNetworkSettings
import app.model.owner.SocialNetworkShare
import app.model.owner.SocialNetworkStats

fun OwnerContext.toApi(): DbOwner {
    return DbOwner(
        accountId = account.id,
        accountType = account.accountType?.let { authProvider ->
            when (authProvider) {
                AuthProvider.EXTERNAL -> DbAuthProvider.EXTERNAL
                AuthProvider.GOOGLE -> DbAuthProvider.GOOGLE
                AuthProvider.MICROSOFT -> DbAuthProvider.MICROSOFT
            }
        },
        canAccessSA = account.canAccessSa,
        email = account.email,
        isSuperAdmin = account.isSuperAdmin,
        firstName = account.firstName,
        fullName = account.fullName,
        lang = account.lang,
        lastName = account.lastName,
        hasAcceptedTerms = account.hasAcceptedTerms,
        profilePictureUrl = account.profilePictureUrl,
        socialNetworkAccessList = account.socialNetworkAccessList.map { entry ->
            entry.toApiEntry()
        },
        availableLangs = organization.availableLangs,
        cellUrl = organization.cellUrl,
        customization = organization.branding?.toApiBrand(),
        defaultInstanceId = organization.defaultInstanceId,
        defaultHosts = organization.defaultHosts,
        features = organization.features.map { feature ->
            feature.toApiFeatureFlag()
        },
        hasTermsAndConditions = organization.hasTermsAndConditions,
        hosts = organization.hosts,
        mobileInstanceIds = organization.mobileInstanceIds,
        mobileSearchInstanceIds = organization.mobileSearchInstanceIds,
        organizationName = organization.name,
        organizationId = organization.id,
        slug = organization.slug,
        socialNetworkCapabilities = organization.socialNetworkCapabilities.map { relation ->
            relation.toApiRelation()
        },
        socialNetworkSettings = organization.socialNetworkSettings.map { option ->
            option.toApiOption()
        },
        websiteUrls = organization.websiteUrls,
        isCommunityAdmin = adminPermissions.canAdministrateCommunity,
        isSiteAdmin = adminPermissions.canAdministrateSite
    )
}

private fun SocialNetworkAccess.toApiEntry(): DbSocialNetworkAccess =
    DbSocialNetworkAccess(
        socialNetworkId = this.socialNetworkId,
        isAuthorizationRefreshRequired = this.isAuthorizationRefreshRequired,
        socialNetworkUserName = this.socialNetworkUserName,
        socialNetworkUserPictureUrl = this.socialNetworkUserPictureUrl
    )

private fun SocialNetworkSettings.toApiOption(): DbSocialNetworkSettings =
    DbSocialNetworkSettings(
        clientId = this.clientId,
        isSocialNetworkActive = this.isSocialNetworkActive,
        socialNetworkId = this.socialNetworkId
    )

/**
 * Optional share and stats stay null when they are absent on the domain side.
 */
private fun SocialNetworkCapability.toApiRelation(): DbSocialNetworkCapability =
    DbSocialNetworkCapability(
        socialNetworkId = this.socialNetworkId,
        socialNetworkShare = this.socialNetworkShare?.toApiRange(),
        socialNetworkStats = this.socialNetworkStats?.toApiLabel()
    )

private fun SocialNetworkShare.toApiRange(): DbSocialNetworkShare =
    DbSocialNetworkShare(
        isShareSupported = this.isShareSupported,
        maxCommentLength = this.maxCommentLength
    )

private fun SocialNetworkStats.toApiLabel(): DbSocialNetworkStats =
    DbSocialNetworkStats(
        hasReaction = this.hasReaction,
        hasComment = this.hasComment
    )

/**
 * Writes the logo's url whenever a logo is present. A null logo or a null theme is written as
 * null.
 */
private fun Branding.toApiBrand(): DbCustomization =
    DbCustomization(
        logoUrl = this.logo?.url,
        theme = this.theme?.let { theme ->
            DbCustomization.Theme(
                url = theme.url,
                primaryColor = theme.primaryColor
            )
        }
    )

/**
 * Total mapping with no else branch, so adding a CommunityFeature fails compilation until it is
 * mapped here. The two mobile hide flags reverse the renames done in toFeatureFlag.
 */
private fun CommunityFeature.toApiFeatureFlag(): DbFeature =
    when (this) {
        CommunityFeature.COMMUNITY -> DbFeature.COMMUNITY
        CommunityFeature.PENDO_ANALYTICS -> DbFeature.PENDO_ANALYTICS
        CommunityFeature.SOCIAL_ADVOCACY -> DbFeature.SOCIAL_ADVOCACY
        CommunityFeature.TAGZ -> DbFeature.TAGZ
        CommunityFeature.USER_DIRECTORY_V2 -> DbFeature.USER_DIRECTORY_V2
        CommunityFeature.END_USER_TRANSLATION -> DbFeature.END_USER_TRANSLATION
        CommunityFeature.MOBILE_WEB_CONTENT -> DbFeature.MOBILE_WEB_CONTENT
        CommunityFeature.NEW_COMMUNITY_NAVIGATION -> DbFeature.NEW_COMMUNITY_NAVIGATION
        CommunityFeature.SECURE_IMAGES -> DbFeature.SECURE_IMAGES
        CommunityFeature.SECURITY_AT_COMMUNITY_LEVEL -> DbFeature.SECURITY_AT_COMMUNITY_LEVEL
        CommunityFeature.MOBILE_INVITE_MY_COWORKER -> DbFeature.MOBILE_INVITE_MY_COWORKER
        CommunityFeature.JOURNEYS -> DbFeature.JOURNEYS
        CommunityFeature.PLAY -> DbFeature.PLAY
        CommunityFeature.PLAY_IN_COMMUNITIES -> DbFeature.PLAY_IN_COMMUNITIES
        CommunityFeature.PLAY_AUTO_SUBTITLES -> DbFeature.PLAY_AUTO_SUBTITLES
        CommunityFeature.NEXT_GEN_INTERFACE -> DbFeature.NEXT_GEN_INTERFACE
        CommunityFeature.MOBILE_PIXEL_PERFECT -> DbFeature.MOBILE_PIXEL_PERFECT
        // Inverse of the rename in toFeatureFlag.
        CommunityFeature.MOBILE_HIDE_NATIVE_SEARCH -> DbFeature.MOBILE_HIDE_SEARCH
        // Inverse of the rename in toFeatureFlag.
        CommunityFeature.MOBILE_HIDE_DEFAULT_WEB_VERSION -> DbFeature.MOBILE_HIDE_WEB_VERSION
        CommunityFeature.MOBILE_NATIVE_MICRO_APP -> DbFeature.MOBILE_NATIVE_MICRO_APP
        CommunityFeature.MULTI_REACTION -> DbFeature.MULTI_REACTION
    }
