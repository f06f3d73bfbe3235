package webview

import app.store3.SimpleLoadingState
import app.webview.WebViewOutput

/**
 * What a web view reports to its screen: its loading state, that it has finished, and its
 * translation of the page.
 */
sealed class ContentOutput {
    data class StateChanged(val state: SimpleLoadingState) : ContentOutput()

    object Finished : ContentOutput()

    /** The page cannot be shown. */
    object Problem : ContentOutput()

    /** The web view's report of a translation of its page. */
    data class WebOutput(val output: WebViewOutput) : ContentOutput()
}
