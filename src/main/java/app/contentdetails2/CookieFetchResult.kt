/*
 * Cookie fetch outcomes dispatched as actions: loading, failed with an error, or succeeded
 * carrying the cookie string.
 */
package app.contentdetails2

import app.util3.ErrorMessage

sealed class CookieFetchResult : ContentDetailsAction {
    data class Failed(val error: ErrorMessage) : CookieFetchResult()
    object Loading : CookieFetchResult()
    data class Succeed(val cookie: String) : CookieFetchResult()
}
