/*
 * Immutable UI state of the webpages screen: load states for page, cookie, refresh and mobile
 * configuration, plus URL, resolved URL, cookie, permission requests and file download and open
 * data. It implements three updater interfaces so that shared code can change the owner, file and
 * configuration fields through interface methods. Each of those methods returns a copy with one
 * field replaced. toString gives a multi-line dump for logs.
 */
package app.navigation

import app.auth.AuthState
import app.configuration.MobileConfigurationStateUpdater
import app.event2.OwnerStateUpdater
import app.feed2.RemoteFileInfo
import app.files.FileDownloadStateUpdater
import app.files.LoadState
import app.files.OpenRequest
import app.permissions.PermissionSource
import app.store3.SimpleLoadingState
import app.store3.UiState

/**
 * Only ownerState has a default (null); every other field must be passed, so each construction
 * spells out the whole screen state.
 */
data class WebpagesState(
    override val ownerState: AuthState? = null,
    override val downloadLoadingState: LoadState,
    override val fileToOpen: RemoteFileInfo?,
    override val fileLevel: OpenRequest,
    val webLoadingState: SimpleLoadingState,
    val pageMetadata: PermissionSource?,
    val url: String?,
    val resolvedUrl: String?,
    val cookieLoadingState: SimpleLoadingState,
    val cookie: String?,
    val refreshLoadState: SimpleLoadingState,
    val pixelPerfectScreenLevel: WebViewState,
    val pixelPerfectNavigationLevel: NavigationAction,
    val requestedPermissionList: List<WebPermissionRequest>,
    val isCookieApplied: Boolean,
    val isFirstLoadDone: Boolean,
    val isPageAvailable: Boolean,
    val allowPullToRefresh: Boolean,
    val mobileConfigurationLoadingState: SimpleLoadingState,
    override val mobileConfigured: Boolean,
) : UiState, OwnerStateUpdater, FileDownloadStateUpdater,
    MobileConfigurationStateUpdater {

    /**
     * Each with-method returns a data-class copy typed as the interface, so the static type of the
     * result is the updater interface rather than WebpagesState.
     */
    override fun withFileLevel(fileLevel: OpenRequest): FileDownloadStateUpdater =
        copy(fileLevel = fileLevel)

    override fun withDownloadLoadingState(downloadLoadingState: LoadState): FileDownloadStateUpdater =
        copy(downloadLoadingState = downloadLoadingState)

    override fun withMobileConfigured(mobileConfigured: Boolean): MobileConfigurationStateUpdater =
        copy(mobileConfigured = mobileConfigured)

    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater = copy(ownerState = ownerState)

    override fun withFileToOpen(fileToOpen: RemoteFileInfo?): FileDownloadStateUpdater =
        copy(fileToOpen = fileToOpen)

    /**
     * Each line starts with a margin bar that trimMargin strips; pageMetadata,
     * requestedPermissionList and mobileConfigured are not part of this dump.
     */
    override fun toString(): String {
        return """
    |WebpagesState [
    |ownerState: $ownerState
    |downloadLoadingState: $downloadLoadingState
    |fileToOpen: $fileToOpen
    |fileLevel: $fileLevel
    |pixelPerfectScreenLevel: $pixelPerfectScreenLevel
    |pixelPerfectNavigationLevel: $pixelPerfectNavigationLevel
    |webLoadingState: $webLoadingState
    |url: $url
    |resolvedUrl: $resolvedUrl
    |cookieLoadingState: $cookieLoadingState
    |cookie: $cookie
    |refreshLoadState: $refreshLoadState
    |isCookieApplied: $isCookieApplied
    |isFirstLoadDone: $isFirstLoadDone
    |isPageAvailable: $isPageAvailable
    |allowPullToRefresh: $allowPullToRefresh
    |mobileConfigurationLoadingState: $mobileConfigurationLoadingState
    """.trimMargin()
    }
}
