package app.video.state

import app.util3.ErrorMessage

/**
 * Current state of upload of video
 */
sealed class UploadState {
    /**
     * Waiting for any data to be available
     */
    object Idle : UploadState()

    /**
     * Pending carries no data, unlike Success, which holds the completed upload request.
     */
    object Pending : UploadState()
    /**
     * Called when upload of video was a success
     */
    data class Success(
        val videoUploadInfo: VideoUploadInfo
    ) : UploadState()

    /**
     * Called when uploading of the video has an error
     */
    data class Error(val error: ErrorMessage) : UploadState()
}
