/*
 * Holds an owner's profile: identity, names, language, admin and terms flags, picture and linked
 * social network accounts.
 */
package app.model.owner

import app.customer.AccountProvider

data class MCOwnerAccount(
    val id: String,
    val accountType: AccountProvider?,
    val canAccessSA: Boolean,
    val email: String?,
    val isSuperAdmin: Boolean,
    val firstName: String?,
    val fullName: String?,
    val lastName: String?,
    val lang: String?,
    val hasAcceptedTerms: Boolean,
    val profilePictureUrl: String?,
    val socialNetworkAccessList: List<MCSocialNetworkAccess>
)
