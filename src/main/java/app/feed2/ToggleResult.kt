package app.feed2

/**
 * Whether a toggle (such as a like) was accepted by the server.
 */
sealed class ToggleResult {
    object ToggleSuccess : ToggleResult()

    object ToggleFailure : ToggleResult()
}
