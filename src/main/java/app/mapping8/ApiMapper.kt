/*
 * Converts an in-memory OwnerContext into the flat DbOwner record, prefixing each field with
 * account_, organization_ or admin_permissions_ according to the part of the context it came from.
 * The public toApi extension copies the top-level values in one constructor call. It hands each
 * nested value to a private one-level mapper in this file: social network access entries,
 * settings, capabilities with their share and stats parts, branding and feature flags. Nullable
 * nested values stay null rather than being given defaults, and feature names held as strings are
 * parsed into enum constants before translation. DomainMapper performs the reverse conversion.
 */
package app.mapping8

import app.account3.DbOwner
import owner.model.DbAccountType as DbAuthProvider
import owner.model.DbCustomization
import owner.model.DbOrganizationFeature as DbFeature
import owner.model.DbSocialNetworkAccess
import owner.model.DbSocialNetworkCapability
import com.calvinor.android.features.authentication.data.model.DbSocialNetworkSetting as DbSocialNetworkSettings
import owner.model.SocialNetworkShare as DbSocialNetworkShare
import owner.model.SocialNetworkStats as DbSocialNetworkStats
import app.customer.FeatureFlag as CommunityFeature
import app.mobileconfig2.Branding
import app.customer.AccountProvider as AuthProvider
import app.model.owner.OwnerContext
import app.model.owner.MCSocialNetworkAccess as SocialNetworkAccess
import app.model.owner.SocialNetworkCapability
import app.model.owner.MCSocialNetworkSettings as SocialNetworkSettings
import app.model.owner.SocialNetworkShare
import app.model.owner.SocialNetworkStats

/**
 * Lists are mapped element by element in their original order, so an empty list in the context
 * yields an empty list in the record, never null; admin permission flags are written as they are.
 */
fun OwnerContext.toApi(): DbOwner {
    // Organization features are held as strings, and CommunityFeature.valueOf needs each one to
    // match a constant name exactly: "PLAY" becomes PLAY, while a string such as "play" makes
    // valueOf throw IllegalArgumentException and aborts the whole conversion.
    return DbOwner(
        account_id = account.id,
        account_accountType = account.accountType?.let { authProvider ->
            when (authProvider) {
                AuthProvider.EXTERNAL -> DbAuthProvider.EXTERNAL
                AuthProvider.GOOGLE -> DbAuthProvider.GOOGLE
                AuthProvider.MICROSOFT -> DbAuthProvider.MICROSOFT
            }
        },
        account_canAccessSA = account.canAccessSA,
        account_email = account.email,
        account_isSuperAdmin = account.isSuperAdmin,
        account_firstName = account.firstName,
        account_fullName = account.fullName,
        account_lang = account.lang,
        account_lastName = account.lastName,
        account_hasAcceptedTerms = account.hasAcceptedTerms,
        account_profilePictureUrl = account.profilePictureUrl,
        account_socialNetworkAccessList = account.socialNetworkAccessList.map { entry ->
            entry.toApiEntry()
        },
        organization_availableLangs = organization.availableLangs,
        organization_cellUrl = organization.cellUrl,
        organization_customization = organization.branding?.toApiBrand(),
        organization_defaultInstanceId = organization.defaultInstanceId,
        organization_defaultHosts = organization.defaultHosts,
        organization_features = organization.features.map { feature ->
            CommunityFeature.valueOf(feature).toApiFeatureFlag()
        },
        organization_hasTermsAndConditions = organization.hasTermsAndConditions,
        organization_hosts = organization.hosts,
        organization_mobileInstanceIds = organization.mobileInstanceIds,
        organization_mobileSearchInstanceIds = organization.mobileSearchInstanceIds,
        organization_name = organization.name,
        organization_id = organization.id,
        organization_slug = organization.slug,
        organization_socialNetworkCapabilities = organization.socialNetworkCapabilities.map { relation ->
            relation.toApiRelation()
        },
        organization_socialNetworkSettings = organization.socialNetworkSettings.map { option ->
            option.toApiOption()
        },
        organization_websiteUrls = organization.websiteUrls,
        admin_permissions_isCommunityAdmin = adminPermissions.communityAdmin,
        admin_permissions_isSiteAdmin = adminPermissions.siteAdmin
    )
}

/**
 * Field-for-field copy with identical names on both sides.
 */
private fun SocialNetworkAccess.toApiEntry(): DbSocialNetworkAccess =
    DbSocialNetworkAccess(
        socialNetworkId = this.socialNetworkId,
        isAuthorizationRefreshRequired = this.isAuthorizationRefreshRequired,
        socialNetworkUserName = this.socialNetworkUserName,
        socialNetworkUserPictureUrl = this.socialNetworkUserPictureUrl
    )

/**
 * Field-for-field copy; clientId and the active flag are passed through without checks.
 */
private fun SocialNetworkSettings.toApiOption(): DbSocialNetworkSettings =
    DbSocialNetworkSettings(
        clientId = this.clientId,
        isSocialNetworkActive = this.isSocialNetworkActive,
        socialNetworkId = this.socialNetworkId
    )

/**
 * The share and stats parts are optional, and a null part stays null in the record instead of
 * being replaced by a default object.
 */
private fun SocialNetworkCapability.toApiRelation(): DbSocialNetworkCapability =
    DbSocialNetworkCapability(
        socialNetworkId = this.socialNetworkId,
        socialNetworkShare = this.socialNetworkShare?.toApiRange(),
        socialNetworkStats = this.socialNetworkStats?.toApiLabel()
    )

/**
 * Only the flag's name changes, from isShareSupported to shareSupported; maxCommentLength passes
 * through with no bounds check.
 */
private fun SocialNetworkShare.toApiRange(): DbSocialNetworkShare =
    DbSocialNetworkShare(
        shareSupported = this.isShareSupported,
        maxCommentLength = this.maxCommentLength
    )

/**
 * Reaction and comment flags are copied unchanged.
 */
private fun SocialNetworkStats.toApiLabel(): DbSocialNetworkStats =
    DbSocialNetworkStats(
        hasReaction = this.hasReaction,
        hasComment = this.hasComment
    )

/**
 * Only the logo's url property is carried into the record, and DomainMapper wraps that string back
 * in Branding.Logo.LogoUrl; a missing logo or theme gives null in the record.
 */
private fun Branding.toApiBrand(): DbCustomization =
    DbCustomization(
        logo = this.logo?.url,
        theme = this.theme?.let { theme ->
            DbCustomization.DbTheme(
                primaryAsBackground = theme.primaryAsBackground,
                primaryColor = theme.primaryColor
            )
        }
    )

/**
 * Translates one enum constant to the other; the when has no else branch, so a new
 * CommunityFeature constant must be added here before this compiles.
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
        // This is the only pair whose names differ: MOBILE_HIDE_NATIVE_SEARCH is stored as
        // MOBILE_HIDE_SEARCH, and toFeatureFlag in DomainMapper maps it back.
        CommunityFeature.MOBILE_HIDE_NATIVE_SEARCH -> DbFeature.MOBILE_HIDE_SEARCH
        CommunityFeature.MOBILE_HIDE_WEB_VERSION -> DbFeature.MOBILE_HIDE_WEB_VERSION
        CommunityFeature.MOBILE_NATIVE_MICRO_APP -> DbFeature.MOBILE_NATIVE_MICRO_APP
        CommunityFeature.MULTI_REACTION -> DbFeature.MULTI_REACTION
    }
