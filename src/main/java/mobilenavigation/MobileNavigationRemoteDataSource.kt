package mobilenavigation

/**
 * The organization's mobile navigation as the server gives it.
 */
interface MobileNavigationRemoteDataSource {
    fun fetch(organizationId: String): NavigationResult
}
