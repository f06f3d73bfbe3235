package app.files.reducers

import app.core.fn.Reducer
import app.files.DownloadEvent
import app.files.FileDownloadStateUpdater
import app.files.LoadState
import app.files.OpenRequest
import app.store3.Action2

/**
 * Keeps the download of the file to open, from PlayerMiddleware's events: loading from the start
 * (progress unknown until the first report), the error when it failed, and once it succeeded the
 * downloaded file to open; Empty drops the file and the download.
 */
val downloadReducer: Reducer<FileDownloadStateUpdater, Action2> = { state, action ->
    when (action) {
        is DownloadEvent.Cleared -> state.withDownloadLoadingState(LoadState.Loading())
        is DownloadEvent.OnProgress -> state.withDownloadLoadingState(LoadState.Loading(action.progress, action.size))
        is DownloadEvent.OnFailed -> state.withDownloadLoadingState(LoadState.Error(action.error))
        is DownloadEvent.OnSucceed -> {
            val loaded = state.withDownloadLoadingState(LoadState.Idle)
            state.fileToOpen?.let { loaded.withFileLevel(OpenRequest.OpenFile(action.uri, it)) } ?: loaded
        }
        is DownloadEvent.Empty -> state.withDownloadLoadingState(LoadState.Idle).withFileToOpen(null)
        else -> state
    }
}
