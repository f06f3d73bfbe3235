/*
 * The outcome of resolving a web-in-mobile session: a content URL with its cookie, an error,
 * nothing to show, or still loading.
 */
package app.viewmodel

import app.util3.ErrorMessage

sealed class SessionResult {
    data class Data(
        val contentUrl: String,
        val cookie: String,
    ) : SessionResult()

    data class Error(
        val errorMessage: ErrorMessage,
    ) : SessionResult()

    object EmptyResult : SessionResult()

    object LoadingResult : SessionResult()
}
