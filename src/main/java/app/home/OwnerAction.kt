/*
 * Owner load results for the home store: reset and closed carry nothing, a failure carries an
 * error message, and a loaded result carries the owner.
 */
package app.home

import app.auth.Owner
import app.util3.ErrorMessage

sealed class OwnerAction : Action {
    object OwnerReset : OwnerAction()
    data class OwnerFailed(val error: ErrorMessage) : OwnerAction()
    data class OwnerLoaded(val owner: Owner) : OwnerAction()
    object OwnerClosed : OwnerAction()
}
