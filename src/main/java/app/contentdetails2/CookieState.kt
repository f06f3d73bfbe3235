/*
 * Models the cookie load as not loaded, idle, loaded or failed; a loaded cookie may be null.
 */
package app.contentdetails2

import app.util3.ErrorMessage

sealed class CookieState {
    object CookieNotLoaded : CookieState()
    object CookieIdle : CookieState()
    data class Data(val cookie: String?) : CookieState()
    data class Error(val errorMessage: ErrorMessage) : CookieState()
}
