package app.account2

import app.auth.OrganizationToken

/** The organisation's terms and conditions on the back end: fetched, and accepted or declined. */
interface TermsRepository {
    fun fetchTermsAccepted(token: OrganizationToken, accept: Boolean): AuthResult

    fun fetchTermsAndConditions(organizationToken: OrganizationToken): TermsResult

    /** Signs the token out on the back end; the flag asks to end the other sessions too. */
    fun logout(token: OrganizationToken, allSessions: Boolean): AuthResult
}
