package app.events

import app.store3.Action
import app.util3.ErrorMessage

/**
 * The progress of a refresh of the space's pinned posts, as PostListLoadMiddleware dispatches it; a
 * cancelled or empty refresh ends as a success.
 */
sealed class UploadState : Action {
    data object UploadStarted : UploadState()

    data object UploadSucceeded : UploadState()

    data class UploadFailed(val errorMessage: ErrorMessage) : UploadState()
}
