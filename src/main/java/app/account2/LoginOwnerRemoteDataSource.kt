package app.account2

/** The back end's sign-in of the owner into an organisation, with the organisation's token. */
interface LoginOwnerRemoteDataSource {
    fun loginOrganization(organizationId: String, token: String, baseUrl: String): LoginOrganizationResult
}
