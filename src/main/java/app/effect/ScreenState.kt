/*
 * Three exclusive content states for the web screen: not ready, a rendered page with refresh and
 * loading flags, or an error.
 */
package app.effect

import app.ui.error.UiGeneric
import app.webview3.UiWebView

sealed class ScreenState {
    data class Data(
        val allowPullToRefresh: Boolean,
        val isPullToRefreshing: Boolean,
        val isLoadingAction: Boolean,
        val uiWebView: UiWebView,
    ) : ScreenState()

    object Idle : ScreenState()

    data class Error(
        val uiError: UiGeneric,
    ) : ScreenState()
}
