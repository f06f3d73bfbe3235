/*
 * Profile actions reporting a request's progress: started, failed with an error message, or
 * succeeded.
 */
package app.userprofile.details

import app.util3.ErrorMessage

internal sealed class ProfileRequestStatus : ProfileAction {
    data object OnStarted : ProfileRequestStatus()

    data class OnFailed(val errorMessage: ErrorMessage) : ProfileRequestStatus()

    data object OnSucceed : ProfileRequestStatus()
}
