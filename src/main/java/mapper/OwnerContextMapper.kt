/*
 * Copies the signed-in Owner field by field into an OwnerContext with three parts: account,
 * organisation and admin permissions. Typed lists such as the languages, hosts, features and
 * instance ids become lists of their elements' toString forms. Each nullable list stays null when
 * it is null. The social network lists keep only elements of the expected type before they are
 * mapped. Branding goes through mapBranding, which writes the theme colour as a hex string.
 */
package mapper

import app.auth.Owner
import app.customer.Branding
import app.customer.SocialNetworkAccess
import app.customer.SocialNetworkCapability
import app.customer.SocialNetworkSetting
import app.model.owner.MCOwnerAccount
import app.model.owner.MCOwnerOrganization
import app.model.owner.MCSocialNetworkAccess
import app.model.owner.MCSocialNetworkSettings
import app.model.owner.OwnerContext
import app.model.owner.OwnerSummary
import app.model.owner.SocialNetworkShare
import app.model.owner.SocialNetworkStats
import app.mobileconfig2.Branding as MCBranding

/** Maps the signed-in owner to the owner context that the owner repository keeps. */
object OwnerContextMapper {

    /**
     * The current account and the organisation are each read once. Nothing is defaulted here, so a
     * null value in a nullable source field reaches the result as null.
     */
    fun mapToOwnerContext(owner: Owner): OwnerContext {
        val account = owner.currentAccount
        val organization = owner.organizationInfo
        // Every field is passed by name except in the social network entries, whose constructors
        // take their arguments by position.
        return OwnerContext(
            account = MCOwnerAccount(
                id = account.id,
                accountType = account.accountType,
                canAccessSA = account.canAccessSA,
                email = account.email,
                isSuperAdmin = account.isSuperAdmin,
                firstName = account.firstName,
                fullName = account.fullName,
                lastName = account.lastName,
                lang = account.lang,
                hasAcceptedTerms = account.hasAcceptedTerms,
                profilePictureUrl = account.profilePictureUrl,
                socialNetworkAccessList = account.socialNetworkAccessList.filterIsInstance<SocialNetworkAccess>().map {
                    // filterIsInstance drops any element that is not a SocialNetworkAccess,
                    // including nulls, so the mapped list can be shorter than the source. The
                    // arguments go by position, so their order must match MCSocialNetworkAccess's
                    // constructor.
                    MCSocialNetworkAccess(it.socialNetworkId, it.isAuthorizationRefreshRequired, it.socialNetworkUserName, it.socialNetworkUserPictureUrl)
                }
            ),
            organization = MCOwnerOrganization(
                id = organization.id,
                availableLangs = organization.availableLangs?.map { it.toString() },
                branding = organization.branding?.let { mapBranding(it) },
                cellUrl = organization.cellUrl,
                defaultInstanceId = organization.defaultInstanceId,
                defaultHosts = organization.defaultHosts?.map { it.toString() },
                features = organization.features.map { it.toString() },
                hasTermsAndConditions = organization.hasTermsAndConditions,
                hosts = organization.hosts?.map { it.toString() },
                mobileInstanceIds = organization.mobileInstanceIds?.map { it.toString() },
                mobileSearchInstanceIds = organization.mobileSearchInstanceIds?.map { it.toString() },
                name = organization.name,
                slug = organization.slug,
                socialNetworkCapabilities = organization.socialNetworkCapabilities.filterIsInstance<SocialNetworkCapability>().map { capability ->
                    app.model.owner.SocialNetworkCapability(
                        socialNetworkId = capability.socialNetworkId,
                        socialNetworkShare = capability.socialNetworkShare?.let { SocialNetworkShare(it.getShareSupported(), it.getMaxCommentLength()) },
                        socialNetworkStats = capability.socialNetworkStats?.let { SocialNetworkStats(it.getHasReaction(), it.getHasComment()) }
                    )
                },
                socialNetworkSettings = organization.socialNetworkSettings.filterIsInstance<SocialNetworkSetting>().map {
                    // The settings list gets the same type filter. The id, the active flag and the
                    // client id are passed by position in MCSocialNetworkSettings's order.
                    MCSocialNetworkSettings(it.getSocialNetworkId(), it.isSocialNetworkActive(), it.getClientId())
                },
                websiteUrls = organization.websiteUrls?.map { it.toString() }
            ),
            adminPermissions = OwnerSummary(
                communityAdmin = owner.adminPermissions.communityAdmin,
                siteAdmin = owner.adminPermissions.siteAdmin
            )
        )
    }

    /** The theme's colour becomes a "#" hex string. */
    private fun mapBranding(branding: Branding): MCBranding = MCBranding(
        logo = when (val logo = branding.logo) {
            is Branding.Logo.LogoMedia -> MCBranding.Logo.LogoMedia(logo.logoUrl, logo.logoId)
            is Branding.Logo.LogoUrl -> MCBranding.Logo.LogoUrl(logo.logoUrl)
            // A branding without a logo gets a null logo, and a missing theme likewise stays null.
            // A theme's colour int goes through Integer.toHexString, which writes lowercase
            // digits, so 0xFF3366CC gives "#ff3366cc".
            null -> null
        },
        theme = branding.theme?.let { MCBranding.Theme(it.primaryAsBackground, "#${Integer.toHexString(it.primaryColor)}") }
    )
}
