package app.comment2

import app.util3.ErrorMessage

/**
 * Either an error or not started.
 */
sealed class Status2 {
    data class Error(val error: ErrorMessage) : Status2()
    object Idle : Status2()
}
