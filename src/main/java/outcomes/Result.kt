package outcomes

import app.util3.ErrorMessage

/**
 * Outcome of an event registration change (usecases.EventUseCase.changeRegistration): Pending once
 * the server took the new status, Failure with the error to show, NoOwner without a signed-in owner.
 */
sealed class Result {
    data object Pending : Result()

    data class Failure(val error: ErrorMessage) : Result()

    data object NoOwner : Result()
}
