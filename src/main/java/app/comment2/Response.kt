package app.comment2

import app.util3.ErrorMessage

/**
 * Either a failure or no content.
 */
sealed class Response {
    data class Failure(val error: ErrorMessage) : Response()
    object Empty : Response()
}
