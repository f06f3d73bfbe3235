package app.zalberen

import app.error.ErrorItem

/**
 * The outcome of a call that gives no data: success, or the error the server answered.
 */
sealed class VoidResult {
    data object VoidSuccess : VoidResult()

    data class VoidFailure(val error: ErrorItem) : VoidResult()
}
