package app.auth2

import app.account2.AuthManager
import app.auth.IdentityProvider
import app.auth.OtpData
import app.customer.Organization
import app.store3.UiState

/**
 *
 *  The state used by the store to manage authentication.
 *
 */
data class AuthenticatorState(
    val manager: AuthManager?,
    val viewState: ViewState,
    val organizationId: String?,
    val providers: List<IdentityProvider>?,
    val organization: Organization?,
    val otpData: OtpData?,
    val slug: String?
) : UiState
