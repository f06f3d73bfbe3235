/*
 * Outcome of an upload: the upload info on success, or an error message.
 */
package app.player2

import app.util3.ErrorMessage
import app.video.state.VideoUploadInfo

sealed class UploadResult {
    data class Success(val uploadInfo: VideoUploadInfo) : UploadResult()
    data class Error(val error: ErrorMessage) : UploadResult()
}
