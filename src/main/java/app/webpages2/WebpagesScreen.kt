/*
 * Describes a renderable webpages screen, either a loading placeholder or a webview for a URL,
 * each carrying its top bar state.
 */
package app.webpages2

import app.topbar.TopAppBarState

sealed class WebpagesScreen {

    abstract val uiTopNavigation: TopAppBarState

    data class Loading(override val uiTopNavigation: TopAppBarState) : WebpagesScreen()

    data class Webview(
        override val uiTopNavigation: TopAppBarState,
        val isPullToRefreshing: Boolean,
        val url: String
    ) : WebpagesScreen()
}
