package app.files.reducers

import android.net.Uri
import app.core.fn.Reducer
import app.files.FileDownloadStateUpdater
import app.files.FileOpenAction
import app.files.FileOpenResult
import app.files.FileState
import app.files.OpenRequest
import app.store3.Action2

/**
 * Keeps the file that a screen is asked to open and how: FileState names it, FileOpenAction opens
 * it as it stands (with no download, its url), a file that no app can open is offered at its url,
 * and the screen's report that it opened the file or closed the offer ends the request.
 */
val openFileReducer: Reducer<FileDownloadStateUpdater, Action2> = { state, action ->
    when (action) {
        is FileState -> state.withFileToOpen(action.file)
        is FileOpenAction -> state.fileToOpen?.let { state.withFileLevel(OpenRequest.OpenFile(action.uri, it)) } ?: state
        is FileOpenResult.OnCantOpen -> state.withFileLevel(OpenRequest.OpenStore(Uri.parse(action.file.url)))
        // the screen reports the open right after trying it, so only the open request of that file ends here
        is FileOpenResult.OnOpenHandled ->
            if ((state.fileLevel as? OpenRequest.OpenFile)?.remoteFileInfo == action.file) {
                state.withFileLevel(OpenRequest.Empty)
            } else {
                state
            }
        is FileOpenResult.Closed -> state.withFileLevel(OpenRequest.Empty)
        else -> state
    }
}
