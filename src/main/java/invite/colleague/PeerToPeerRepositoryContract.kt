package invite.colleague

/**
 * The back end's peer-to-peer calls that the invite flow makes for the owner's organisation: a
 * one-time login link (a colleague's, or the owner's for the organisation), the owner's role, and the colleagues found
 * by a search.
 */
interface PeerToPeerRepositoryContract {
    suspend fun fetchUserRoles(organizationId: String, userId: String): UserRolesRemoteResult

    suspend fun getUserRole(organizationId: String, userId: String): InviteRoleRemoteResult

    suspend fun searchUsers(organizationId: String, cursor: String?, query: String): UserSearchResult
}
