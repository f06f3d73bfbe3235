package app.comment2

import app.util3.ErrorMessage

/**
 * Either an error or waiting; no success case is carried here.
 */
sealed class Outcome {
    data class Error(val error: ErrorMessage) : Outcome()
    object Pending : Outcome()
}
