package webview

import app.store3.SimpleLoadingState

/**
 * What a web view reports to its screen: its loading state, and that it has finished.
 */
sealed class ContentOutput {
    data class StateChanged(val state: SimpleLoadingState) : ContentOutput()

    object Finished : ContentOutput()

    /** The page cannot be shown. */
    object Problem : ContentOutput()
}
