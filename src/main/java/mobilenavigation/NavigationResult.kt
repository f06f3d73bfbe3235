/*
 * Remote fetch result that both refresh paths branch on; Empty means the server had nothing.
 */
package mobilenavigation

import app.util3.ErrorMessage
import app.navigation7.ContentRequest

sealed class NavigationResult {
    data class Success(val navigation: ContentRequest.ContentRequestIgnored) : NavigationResult()
    data class Error(val error: ErrorMessage) : NavigationResult()
    object Empty : NavigationResult()
}
