package app.postedit

import app.util3.ErrorMessage
import app.video.state.VideoUploadInfo

sealed class VideoUploadResult : ScreenState {
    object Empty : VideoUploadResult()
    /**
     * Success carries the VideoUploadInfo rather than a video id or url.
     */
    data class OnSucceed(val videoUploadInfo: VideoUploadInfo) : VideoUploadResult()
    data class OnFailed(val errorMessage: ErrorMessage) : VideoUploadResult()
}
