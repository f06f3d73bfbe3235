package app.account2

import app.auth.OrganizationToken

/** An SSO token exchange gives the organisation token, or a message that says why not. */
sealed class SsoLoginResult {
    data class Success(val organizationToken: OrganizationToken) : SsoLoginResult()
    data class Failure(val message: String) : SsoLoginResult()
}
