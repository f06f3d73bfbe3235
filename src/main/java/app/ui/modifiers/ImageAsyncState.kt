package app.ui.modifiers

/**
 * What an async image reports while it loads: the callback run when loading fails, with the
 * request and the error.
 */
data class ImageAsyncState(
    val onError: ((request: Any?, throwable: Throwable) -> Unit)? = null,
)
