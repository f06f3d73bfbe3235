/*
 * Remote registration outcome: an error with its message, or completion.
 */
package repository

import app.util3.ErrorMessage

internal sealed class RegisterEventResult {
    data class Error(val error: ErrorMessage) : RegisterEventResult()
    object Completed : RegisterEventResult()
}
