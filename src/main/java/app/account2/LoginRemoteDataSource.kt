package app.account2

import app.auth.LoginMethod

/** The sign-in calls to the back end: providers by e-mail, organisation or slug, the organisation itself, and sign-in by SSO, one-time code, e-mail and password, or a provider's code. */
interface LoginRemoteDataSource {
    fun loginWithSso(ssoToken: String): SsoLoginResult

    fun getProvidersByEmail(email: String): CardResult

    fun getOrganization(organizationIdOrSlug: String): OrganizationResult2

    fun getProvidersByOrganization(organizationId: String): CardResult

    fun getProvidersBySlug(slug: String): CardResult

    fun loginWithOtp(otpCode: String): OrganizationTokensResult

    fun loginWithEmail(email: String, password: String): OrganizationTokensResult

    fun loginWithProvider(code: String, providerType: LoginMethod, providerId: String?, state: String?): OrganizationTokensResult
}
