package app.media3

import app.util3.ErrorMessage

/**
 * Outcome of preparing an upload: where and how to send the file, or the error that stopped it.
 */
sealed class UploadUrlResult {
    data class Success(val uploadInfo: MediaUploadInfo) : UploadUrlResult()
    data class Error(val error: ErrorMessage) : UploadUrlResult()
}
