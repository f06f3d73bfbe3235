/*
 * Sealed success-or-error result, where the error case carries an ErrorItem.
 */
package app.login

import app.error.ErrorItem

sealed class SimpleOutcome {

    data object Success : SimpleOutcome()

    data class Error(val error: ErrorItem) : SimpleOutcome()
}
