package app.account2

import app.auth.OrganizationToken

/** The organisation tokens that a sign-in gives (one per organisation of the account), or the error's message. */
sealed class OrganizationTokensResult {
    data class Success(val tokens: List<OrganizationToken>) : OrganizationTokensResult()
    data class Error(val error: String) : OrganizationTokensResult()
}
