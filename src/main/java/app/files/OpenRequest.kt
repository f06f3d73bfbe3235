/*
 * Requests to open a remote file, with an optional download Uri, or a store Uri.
 */
package app.files

import android.net.Uri
import app.feed2.RemoteFileInfo

sealed class OpenRequest {
    object Empty : OpenRequest()
    data class OpenFile(val downloadUri: Uri?, val remoteFileInfo: RemoteFileInfo) : OpenRequest()
    data class OpenStore(val uri: Uri) : OpenRequest()
}
