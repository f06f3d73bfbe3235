package app.webview3

import android.view.View

/**
 * The web page that a screen's Data state shows (`app.effect.ScreenState`): the page's view, which
 * the screen lays out, whether it is still loading, and whether it fills the screen.
 */
data class UiWebView(
    val webView: View?,
    val isLoading: Boolean,
    val isFullscreen: Boolean,
)
