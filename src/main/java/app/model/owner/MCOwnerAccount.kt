package app.model.owner

/**
 * Only id, the flags and the access list are required; every other profile field may be null.
 */
data class MCOwnerAccount(
    val id: String,
    val accountType: AccountType?,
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
