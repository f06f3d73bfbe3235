package screen

import app.util3.ErrorMessage

/** The session cookie that the reports page is opened with, or why there is none. */
sealed class CookieAction : Action {
    data class Token(val cookie: String) : CookieAction()
    data class Error(val error: ErrorMessage) : CookieAction()
}
