package app.navigation

import app.files.LoadState
import app.files.OpenRequest
import app.store3.SimpleLoadingState

/**
 * Builds the starting state: nothing loaded, no owner yet, the web view shown at its normal size
 * and home open. A pixel-perfect page allows pull to refresh.
 */
fun createInitialState(isPixelPerfect: Boolean): WebpagesState = WebpagesState(
    downloadLoadingState = LoadState.Idle,
    fileToOpen = null,
    fileLevel = OpenRequest.Empty,
    webLoadingState = SimpleLoadingState.Idle,
    pageMetadata = null,
    url = null,
    resolvedUrl = null,
    cookieLoadingState = SimpleLoadingState.Idle,
    cookie = null,
    refreshLoadState = SimpleLoadingState.Idle,
    pixelPerfectScreenLevel = WebViewState.WebView(fullscreen = false),
    pixelPerfectNavigationLevel = NavigationAction.OpenHome,
    requestedPermissionList = emptyList(),
    isCookieApplied = false,
    isFirstLoadDone = false,
    isPageAvailable = true,
    allowPullToRefresh = isPixelPerfect,
    mobileConfigurationLoadingState = SimpleLoadingState.Idle,
    mobileConfigured = false,
)
