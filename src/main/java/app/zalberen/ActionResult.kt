package app.zalberen

import app.error.ErrorItem

/**
 * The outcome of fetching data into the local store: success, or the error the server answered.
 */
sealed class ActionResult {
    data object ActionSuccess : ActionResult()

    data class ActionFailure(val error: ErrorItem) : ActionResult()
}
