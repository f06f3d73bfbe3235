package state

import android.net.Uri
import app.feed2.RemoteFileInfo

/**
 * What the legacy content host shows or opens: nothing yet, the native content, a file (at its
 * local uri once downloaded, else at its url), an external link to confirm, or no content at all.
 */
sealed class ContentState {
    object Idle : ContentState()
    object Native : ContentState()
    object NotFound : ContentState()
    data class FileOpen(val remoteFileInfo: RemoteFileInfo, val uri: Uri?) : ContentState()
    data class ExternalLink(val url: Uri) : ContentState()
}
