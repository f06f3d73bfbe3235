package app.videos.intent

import app.util3.ErrorMessage

/**
 * The gallery's error changed.
 */
data class ErrorChanged(val error: ErrorMessage?) : UiEvent
