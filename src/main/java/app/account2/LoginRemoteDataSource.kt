package app.account2

/** The sign-in calls to the back end: providers by e-mail, organisation or slug, the organisation itself, and SSO. */
interface LoginRemoteDataSource {
    fun loginWithSso(ssoToken: String): SsoLoginResult

    fun getProvidersByEmail(email: String): CardResult

    fun getOrganization(organizationIdOrSlug: String): OrganizationResult2

    fun getProvidersByOrganization(organizationId: String): CardResult

    fun getProvidersBySlug(slug: String): CardResult
}
