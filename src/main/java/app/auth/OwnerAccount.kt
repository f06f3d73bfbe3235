package app.auth

import app.customer.AccountProvider

/**
 * User account
 */
data class OwnerAccount(
    val id: String,
    val accountType: AccountProvider?,
    val canAccessSA: Boolean,
    val email: String?,
    val isMobileNotificationEnabled: Boolean,
    val isSuperAdmin: Boolean,
    val firstName: String?,
    val fullName: String?,
    val lastName: String?,
    val lang: String?,
    val hasAcceptedTerms: Boolean,
    val profilePictureUrl: String?,
    val socialNetworkAccessList: List<*>
)
