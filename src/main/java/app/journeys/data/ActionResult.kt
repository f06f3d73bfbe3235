/*
 * An action's outcome: still loading, finished, or failed with an ErrorItem.
 */
package app.journeys.data

import app.error.ErrorItem

sealed class ActionResult {
    object Loading : ActionResult()
    object Success : ActionResult()
    data class Error(val error: ErrorItem) : ActionResult()
}
