package app.files

import app.feed2.RemoteFileInfo
import app.store3.UiState

/**
 * A screen state that opens the files its items attach: the download's loading state, the file
 * asked for and how it is to be opened, which the shared file reducers and middlewares keep.
 */
interface FileDownloadStateUpdater : UiState {
    val downloadLoadingState: LoadState
    val fileToOpen: RemoteFileInfo?
    val fileLevel: OpenRequest

    fun withFileToOpen(fileToOpen: RemoteFileInfo?): FileDownloadStateUpdater

    fun withDownloadLoadingState(downloadLoadingState: LoadState): FileDownloadStateUpdater

    fun withFileLevel(fileLevel: OpenRequest): FileDownloadStateUpdater
}
