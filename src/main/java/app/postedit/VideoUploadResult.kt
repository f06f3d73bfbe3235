package app.postedit

import app.util3.ErrorMessage
import app.video.state.UploadRequest

sealed class VideoUploadResult : ScreenState {
    object Empty : VideoUploadResult()
    /**
     * Success carries the UploadRequest rather than a video id or url.
     */
    data class OnSucceed(val videoUploadInfo: UploadRequest) : VideoUploadResult()
    data class OnFailed(val errorMessage: ErrorMessage) : VideoUploadResult()
}
