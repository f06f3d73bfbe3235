package app.postedit

import app.util3.ErrorMessage

/**
 * Progress lifecycle with no pause case and no ScreenState parent; LoadingWithProgress holds any
 * Int percent.
 */
sealed class ProgressState {
    object Idle : ProgressState()
    object Cancelled : ProgressState()
    data class LoadingWithProgress(val percent: Int) : ProgressState()
    object Completed : ProgressState()
    data class Error(val error: ErrorMessage) : ProgressState()
}
