package app.account2

import account.LoginOwnerResult
import app.auth.OrganizationToken

/** The back end's sign-in of the owner into an organisation, with the organisation's token. */
interface LoginOwnerRemoteDataSource {
    fun loginOrganization(organizationId: String, token: String, baseUrl: String): LoginOrganizationResult

    /** Signs the user in with the organisation's token; the answer says whether the account must be validated. */
    fun loginOwner(userName: String, token: String, baseUrl: String): LoginResult

    /** Signs the owner in with the organisation token and answers the owner's admin permissions. */
    suspend fun loginOwner(token: OrganizationToken): LoginOwnerResult
}
