package app.webview

/**
 * What a web view reports of a translation of its page: nothing changed, or the page's language
 * and its translated description.
 */
sealed class WebViewOutput {
    object Empty : WebViewOutput()

    data class Success(val lang: String, val description: String) : WebViewOutput()
}
