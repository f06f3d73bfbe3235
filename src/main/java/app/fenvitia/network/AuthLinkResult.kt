/*
 * Outcome of an authentication link request: the link, or an ErrorItem.
 */
package app.fenvitia.network

import app.error.ErrorItem

sealed class AuthLinkResult {
    data class Success(val link: String) : AuthLinkResult()
    data class Failure(val error: ErrorItem) : AuthLinkResult()
}
