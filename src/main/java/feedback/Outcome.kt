/*
 * States with no content: an error with its message, empty, or loading.
 */
package feedback

import app.util3.ErrorMessage

sealed class Outcome {
    data class Error(
        val errorMessage: ErrorMessage
    ) : Outcome()

    object Empty : Outcome()

    object Loading : Outcome()
}
