package app.webview3

import app.permissions.PermissionSource

/**
 * The web page that a screen's Data state shows (`app.effect.ScreenState`): the page's metadata
 * (`WebpagesState.pageMetadata`), whether it is still loading, and whether it fills the screen.
 */
data class UiWebView(
    val permissionSource: PermissionSource?,
    val isLoading: Boolean,
    val isFullscreen: Boolean,
)
