/*
 * Rebuilds an OwnerContext from a flat DbOwner record, splitting the account_, organization_ and
 * admin_permissions_ fields back into OwnerAccount, OwnerOrganization and AdminPermissions. Unlike
 * the mapper in ApiMapper, this side treats the social network lists, the feature list and the
 * admin flags as possibly null, replacing them with empty lists or false. Nested social network,
 * branding and feature values go through the private one-level mappers below. Features are stored
 * as CommunityFeature constant names, and stored features with no counterpart are dropped, so a
 * save-and-load cycle can shorten the feature list.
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
import app.model.owner.OwnerSummary as AdminPermissions
import app.customer.AccountProvider as AuthProvider
import app.model.owner.MCOwnerAccount as OwnerAccount
import app.model.owner.OwnerContext
import app.model.owner.MCOwnerOrganization as OwnerOrganization
import app.model.owner.MCSocialNetworkAccess as SocialNetworkAccess
import app.model.owner.SocialNetworkCapability
import app.model.owner.MCSocialNetworkSettings as SocialNetworkSettings
import app.model.owner.SocialNetworkShare
import app.model.owner.SocialNetworkStats

/**
 * Fields such as availableLangs, hosts and websiteUrls pass through unchanged, and only the lists
 * handled by a when get an empty-list default. A record with null admin flags yields
 * communityAdmin and siteAdmin both false.
 */
fun DbOwner.toDomain(): OwnerContext {
    return OwnerContext(
        account = OwnerAccount(
            id = account_id,
            accountType = account_accountType?.let { authProvider ->
                when (authProvider) {
                    DbAuthProvider.EXTERNAL -> AuthProvider.EXTERNAL
                    DbAuthProvider.GOOGLE -> AuthProvider.GOOGLE
                    DbAuthProvider.MICROSOFT -> AuthProvider.MICROSOFT
                }
            },
            canAccessSA = account_canAccessSA,
            email = account_email,
            isSuperAdmin = account_isSuperAdmin,
            firstName = account_firstName,
            fullName = account_fullName,
            lang = account_lang,
            lastName = account_lastName,
            hasAcceptedTerms = account_hasAcceptedTerms,
            profilePictureUrl = account_profilePictureUrl,
            socialNetworkAccessList = when (account_socialNetworkAccessList) {
                // A null stored list becomes an empty list, and a non-null one is mapped in order,
                // so the account always receives a list.
                null -> emptyList()
                else -> account_socialNetworkAccessList.map { it.toDomainEntry() }
            }
        ),
        organization = OwnerOrganization(
            id = organization_id,
            availableLangs = organization_availableLangs,
            branding = when (organization_customization) {
                // Branding stays null when no customization was stored, unlike the list fields,
                // which fall back to empty.
                null -> null
                else -> organization_customization.toDomainBrand()
            },
            cellUrl = organization_cellUrl,
            defaultInstanceId = organization_defaultInstanceId,
            defaultHosts = organization_defaultHosts,
            features = when (organization_features) {
                // Each DbFeature is stored as its CommunityFeature constant name, the form that
                // ApiMapper's valueOf reads back. For example, DbFeature.MOBILE_HIDE_SEARCH
                // becomes "MOBILE_HIDE_NATIVE_SEARCH". Untranslatable values yield null and
                // mapNotNull removes them, so [PLAY, UNKNOWN] gives ["PLAY"].
                null -> emptyList()
                else -> organization_features.mapNotNull { it.toFeatureFlag()?.name }
            },
            hasTermsAndConditions = organization_hasTermsAndConditions,
            hosts = organization_hosts,
            mobileInstanceIds = organization_mobileInstanceIds,
            mobileSearchInstanceIds = organization_mobileSearchInstanceIds,
            name = organization_name,
            slug = organization_slug,
            socialNetworkCapabilities = when (organization_socialNetworkCapabilities) {
                // A null list of capabilities becomes empty; each entry keeps its own optional
                // share and stats parts.
                null -> emptyList()
                else -> organization_socialNetworkCapabilities.map { it.toDomainRelation() }
            },
            socialNetworkSettings = when (organization_socialNetworkSettings) {
                // A null list of settings becomes empty; otherwise each entry is copied in order.
                null -> emptyList()
                else -> organization_socialNetworkSettings.map { it.toDomainOption() }
            },
            websiteUrls = organization_websiteUrls
        ),
        adminPermissions = AdminPermissions(
            communityAdmin = admin_permissions_isCommunityAdmin ?: false,
            siteAdmin = admin_permissions_isSiteAdmin ?: false
        )
    )
}

/**
 * Field-for-field copy with identical names on both sides.
 */
private fun DbSocialNetworkAccess.toDomainEntry(): SocialNetworkAccess =
    SocialNetworkAccess(
        socialNetworkId = this.socialNetworkId,
        isAuthorizationRefreshRequired = this.isAuthorizationRefreshRequired,
        socialNetworkUserName = this.socialNetworkUserName,
        socialNetworkUserPictureUrl = this.socialNetworkUserPictureUrl
    )

/**
 * Field-for-field copy; clientId and the active flag are passed through without checks.
 */
private fun DbSocialNetworkSettings.toDomainOption(): SocialNetworkSettings =
    SocialNetworkSettings(
        clientId = this.clientId,
        isSocialNetworkActive = this.isSocialNetworkActive,
        socialNetworkId = this.socialNetworkId
    )

/**
 * A missing share or stats part stays null in the domain capability instead of being given a
 * default.
 */
private fun DbSocialNetworkCapability.toDomainRelation(): SocialNetworkCapability =
    SocialNetworkCapability(
        socialNetworkId = this.socialNetworkId,
        socialNetworkShare = this.socialNetworkShare?.toDomainRange(),
        socialNetworkStats = this.socialNetworkStats?.toDomainLabel()
    )

/**
 * Only the flag's name changes back to isShareSupported; maxCommentLength passes through
 * unchanged.
 */
private fun DbSocialNetworkShare.toDomainRange(): SocialNetworkShare =
    SocialNetworkShare(
        isShareSupported = this.shareSupported,
        maxCommentLength = this.maxCommentLength
    )

/**
 * Reaction and comment flags are copied unchanged.
 */
private fun DbSocialNetworkStats.toDomainLabel(): SocialNetworkStats =
    SocialNetworkStats(
        hasReaction = this.hasReaction,
        hasComment = this.hasComment
    )

/**
 * The stored logo is a plain URL string, so it is always rebuilt as Branding.Logo.LogoUrl; the
 * theme is rebuilt only when one was stored.
 */
private fun DbCustomization.toDomainBrand(): Branding =
    Branding(
        logo = this.logo?.let { Branding.Logo.LogoUrl(it) },
        theme = this.theme?.let { theme ->
            Branding.Theme(
                primaryAsBackground = theme.primaryAsBackground,
                primaryColor = theme.primaryColor
            )
        }
    )

/**
 * Returns null instead of throwing for values with no CommunityFeature counterpart, which lets the
 * caller filter them out. The when has no else branch, so a new DbFeature constant must be put in
 * a mapping branch or in the null group before this compiles.
 */
private fun DbFeature.toFeatureFlag(): CommunityFeature? = when (this) {
    DbFeature.COMMUNITY -> CommunityFeature.COMMUNITY
    DbFeature.PENDO_ANALYTICS -> CommunityFeature.PENDO_ANALYTICS
    DbFeature.SOCIAL_ADVOCACY -> CommunityFeature.SOCIAL_ADVOCACY
    DbFeature.TAGZ -> CommunityFeature.TAGZ
    DbFeature.USER_DIRECTORY_V2 -> CommunityFeature.USER_DIRECTORY_V2
    DbFeature.END_USER_TRANSLATION -> CommunityFeature.END_USER_TRANSLATION
    DbFeature.MOBILE_WEB_CONTENT -> CommunityFeature.MOBILE_WEB_CONTENT
    DbFeature.NEW_COMMUNITY_NAVIGATION -> CommunityFeature.NEW_COMMUNITY_NAVIGATION
    DbFeature.SECURE_IMAGES -> CommunityFeature.SECURE_IMAGES
    DbFeature.SECURITY_AT_COMMUNITY_LEVEL -> CommunityFeature.SECURITY_AT_COMMUNITY_LEVEL
    DbFeature.MOBILE_INVITE_MY_COWORKER -> CommunityFeature.MOBILE_INVITE_MY_COWORKER
    DbFeature.JOURNEYS -> CommunityFeature.JOURNEYS
    DbFeature.PLAY -> CommunityFeature.PLAY
    DbFeature.PLAY_IN_COMMUNITIES -> CommunityFeature.PLAY_IN_COMMUNITIES
    DbFeature.PLAY_AUTO_SUBTITLES -> CommunityFeature.PLAY_AUTO_SUBTITLES
    DbFeature.NEXT_GEN_INTERFACE -> CommunityFeature.NEXT_GEN_INTERFACE
    DbFeature.MOBILE_PIXEL_PERFECT -> CommunityFeature.MOBILE_PIXEL_PERFECT
    // This is the only pair whose names differ, the reverse of the MOBILE_HIDE_NATIVE_SEARCH
    // mapping in ApiMapper.
    DbFeature.MOBILE_HIDE_SEARCH -> CommunityFeature.MOBILE_HIDE_NATIVE_SEARCH
    DbFeature.MOBILE_HIDE_WEB_VERSION -> CommunityFeature.MOBILE_HIDE_WEB_VERSION
    DbFeature.MOBILE_NATIVE_MICRO_APP -> CommunityFeature.MOBILE_NATIVE_MICRO_APP
    DbFeature.MULTI_REACTION -> CommunityFeature.MULTI_REACTION
    // Features without a domain counterpart are dropped
    DbFeature.CLOUD_SEARCH,
    DbFeature.NATIVE_SEARCH,
    DbFeature.UNKNOWN -> null
}
