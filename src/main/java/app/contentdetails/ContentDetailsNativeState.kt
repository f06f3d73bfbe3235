/*
 * Immutable state for the content details screen, changed only through copy-based setters that the
 * owner and file-download updater interfaces expose to reducers.
 */
package app.contentdetails

import app.auth.AuthState
import app.event2.OwnerStateUpdater
import app.feed2.RemoteFileInfo
import app.files.FileDownloadStateUpdater
import app.files.LoadState
import app.files.OpenRequest
import app.store3.UiState

data class ContentDetailsNativeState(
    override val ownerState: AuthState?,
    override val downloadLoadingState: LoadState,
    override val fileToOpen: RemoteFileInfo?,
    override val fileLevel: OpenRequest,
    val organizationId: String?,
) : UiState, OwnerStateUpdater, FileDownloadStateUpdater {
    /**
     * Each with-method returns a new copy with one field replaced and leaves the receiver
     * unchanged, so callers must keep the returned value.
     */
    override fun withFileLevel(fileLevel: OpenRequest): FileDownloadStateUpdater =
        copy(fileLevel = fileLevel)

    override fun withDownloadLoadingState(downloadLoadingState: LoadState): FileDownloadStateUpdater =
        copy(downloadLoadingState = downloadLoadingState)

    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater =
        copy(ownerState = ownerState)

    override fun withFileToOpen(fileToOpen: RemoteFileInfo?): FileDownloadStateUpdater =
        copy(fileToOpen = fileToOpen)

    /**
     * Prints only ownerState and organizationId, so download, file and open-request fields stay
     * out of log output.
     */
    override fun toString(): String =
        """
        |ContentDetailsNativeState [
        |ownerState: $ownerState
        |organizationId: $organizationId
        |]
        """.trimMargin()
}
