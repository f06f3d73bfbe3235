package app.comment2

import app.util3.ErrorMessage

/**
 * Either a failure or not started.
 */
sealed class Status2 {
    data class Failure(val error: ErrorMessage) : Status2()
    object Idle : Status2()
}
