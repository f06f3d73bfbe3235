/*
 * Actions for a download's lifecycle: empty, cleared, failure with an error message, success with
 * a result Uri, or progress against size.
 */
package app.files

import android.net.Uri
import app.store3.Action2
import app.util3.ErrorMessage

sealed class DownloadEvent : Action2 {
    object Empty : DownloadEvent()
    object Cleared : DownloadEvent()
    data class OnFailed(val error: ErrorMessage) : DownloadEvent()
    data class OnSucceed(val uri: Uri) : DownloadEvent()
    data class OnProgress(val progress: Long, val size: Long) : DownloadEvent()
}
