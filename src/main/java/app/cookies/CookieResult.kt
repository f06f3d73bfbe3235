package app.cookies

import app.util3.ErrorMessage

/** The outcome of a cookie sync: the session cookie, or the error that stopped it. */
sealed class CookieResult {
    data class Success(val cookie: String) : CookieResult()

    data class Error(val error: ErrorMessage) : CookieResult()

    data class Failure(val error: ErrorMessage) : CookieResult()
}
