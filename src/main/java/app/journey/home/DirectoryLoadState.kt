/*
 * Intents reporting that a directory load started, failed with an error message, or succeeded.
 */
package app.journey.home

import app.util3.ErrorMessage

sealed class DirectoryLoadState : HomeIntent {
    data object OnStarted : DirectoryLoadState()
    data class OnFailed(val error: ErrorMessage) : DirectoryLoadState()
    data object OnSucceed : DirectoryLoadState()
}
