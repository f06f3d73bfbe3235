/*
 * Result of the interactor's refresh: saved navigation, an error, cleared storage, or no
 * organization id.
 */
package mobilenavigation

import app.util3.ErrorMessage
import app.navigation7.ContentRequest

sealed class NavigationOutcome {
    data class Success(val navigation: ContentRequest.ContentRequestIgnored): NavigationOutcome()
    data class Error(val error: ErrorMessage): NavigationOutcome()
    object Empty: NavigationOutcome()
    object Unavailable: NavigationOutcome()
}
