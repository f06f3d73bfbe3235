/*
 * Closed set of outcomes the download flow can produce: no action, details carrying a load state,
 * a store URI, a file to open, or unsupported.
 */
package download

import android.net.Uri
import app.feed2.RemoteFileInfo
import app.files.LoadState

internal sealed class DownloadAction {

    object Idle : DownloadAction()

    data class Details(
        val downloadLoadingState: LoadState
    ) : DownloadAction()

    data class OpenStore(
        val uri: Uri
    ) : DownloadAction()

    data class OpenFile(
        val downloadUri: Uri?,
        val remoteFileInfo: RemoteFileInfo
    ) : DownloadAction()

    object Unsupported : DownloadAction()
}
