/*
 * Models the web view as either Idle or shown, with a fullscreen flag when shown.
 */
package app.navigation

sealed class WebViewState {
    data object Idle : WebViewState()
    data class WebView(val fullscreen: Boolean) : WebViewState()
}
