/*
 * Maps content-details state to a single DownloadAction, first by the owner's auth state and then,
 * for an authenticated owner, by the requested file level.
 */
package download

import app.auth.AuthState
import app.contentdetails.ContentDetailsNativeState
import app.files.LoadState
import app.files.OpenRequest

internal fun toDownloadAction(contentState: ContentDetailsNativeState): DownloadAction {
    return when (contentState.ownerState) {
        // A missing owner state gives details with an idle load state instead of the state's own
        // download loading value.
        null -> DownloadAction.Details(LoadState.Idle)
        is AuthState.Unauthenticated -> DownloadAction.Unsupported
        is AuthState.Authenticated -> when (val fileContent = contentState.fileLevel) {
            is OpenRequest.Empty -> DownloadAction.Details(contentState.downloadLoadingState)
            is OpenRequest.OpenFile -> DownloadAction.OpenFile(
                downloadUri = fileContent.downloadUri,
                remoteFileInfo = fileContent.remoteFileInfo
            )

            is OpenRequest.OpenStore -> DownloadAction.OpenStore(fileContent.uri)
        }
    }
}
