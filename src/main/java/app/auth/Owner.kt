/*
 * Combines account, organization and admin permissions into derived access flags.
 */
package app.auth

import app.feature4.FeatureToggle

data class Owner(
    private val account: OwnerAccount,
    private val organization: OwnerOrganization,
    val adminPermissions: AdminPermissions
) {

    val currentAccount get() = account
    val organizationInfo get() = organization

    /**
     * Both social advocacy flags need the feature toggle on; only the account flag they check
     * differs.
     */
    val isGarriLioEnabled: Boolean
        get() = FeatureToggle.SOCIAL_ADVOCACY.isEnabled() && account.canAccessSA

    val canManageGarriLio: Boolean
        get() = FeatureToggle.SOCIAL_ADVOCACY.isEnabled() && account.isSuperAdmin

    /**
     * Terms count as accepted when the organization has none, even if the account never accepted
     * them.
     */
    val hasAcceptedTerms: Boolean
        get() = account.hasAcceptedTerms || !organization.hasTermsAndConditions

    val isAdmin: Boolean
        get() = account.isSuperAdmin || adminPermissions.siteAdmin || adminPermissions.communityAdmin
}
