package app.comment2

import app.util3.ErrorMessage

/**
 * Either a failure or waiting; no success case is carried here.
 */
sealed class Outcome {
    data class Failure(val error: ErrorMessage) : Outcome()
    object Pending : Outcome()
}
