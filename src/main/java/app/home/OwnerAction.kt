package app.home

import app.auth.Owner
import app.util3.ErrorMessage

/**
 * Outcomes of the owner request, plus reset and close signals without data.
 */
sealed class OwnerAction : Action {
    object OnReset : OwnerAction()
    data class OnFailed(val error: ErrorMessage) : OwnerAction()
    data class OnSucceed(val owner: Owner) : OwnerAction()
    object OnClosed : OwnerAction()
}
