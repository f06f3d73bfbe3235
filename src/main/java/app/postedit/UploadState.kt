/*
 * Upload states as ScreenState values: progress as an Int percent, success as video id and url
 * strings, failure as an ErrorMessage.
 */
package app.postedit

import app.util3.ErrorMessage

//The upload state of the video
sealed class UploadState : ScreenState {
    object Idle : UploadState()
    data class OnUploading(val percent: Int) : UploadState()
    data class OnFailed(val errorMessage: ErrorMessage) : UploadState()
    data class OnSucceed(val videoId: String, val url: String) : UploadState()
}
