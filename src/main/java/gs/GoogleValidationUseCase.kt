package gs

/**
 * Tells whether an organisation is one of those kept for the app store's review (Google's app
 * validation), whose accounts may sign in whatever organisation the sign-in expected. This build
 * names no such organisation, so none is.
 */
class GoogleValidationUseCase {
    private val validationOrganizationIds: Set<String> = emptySet()

    fun isValid(organizationId: String): Boolean = organizationId in validationOrganizationIds

    fun isAllowed(organizationId: String): Boolean = isValid(organizationId)
}
