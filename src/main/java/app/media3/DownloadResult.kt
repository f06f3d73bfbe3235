package app.media3

import android.net.Uri
import app.util3.ErrorMessage

/** What fetching a file for opening gives: the local copy's URI, or the error. */
sealed class DownloadResult {
    data class Success(val value: Uri) : DownloadResult()
    data class Error(val error: ErrorMessage) : DownloadResult()
}
