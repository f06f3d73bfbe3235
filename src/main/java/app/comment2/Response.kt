package app.comment2

import app.util3.ErrorMessage

/**
 * Either an error or no content.
 */
sealed class Response {
    data class Error(val error: ErrorMessage) : Response()
    object Empty : Response()
}
