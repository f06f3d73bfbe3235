/*
 * Outcomes a view reports: failure with an error, plain completion, or success carrying a cookie.
 */
package app.navigation

import app.util3.ErrorMessage

sealed class ViewResult : Action {

    data class Failed(
        val error: ErrorMessage
    ) : ViewResult()

    object CompletedResult : ViewResult()

    data class Succeed(
        val cookie: String
    ) : ViewResult()
}
