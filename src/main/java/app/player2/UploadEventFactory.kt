package app.player2

import app.error2.AppError
import app.error2.LogCategory
import app.error2.LogLevel

/**
 * Builds the error that the monitor gets when a video upload fails or is abandoned: the video, its
 * instance, the size of the file and how far the upload had come.
 */
object UploadEventFactory {

    fun create(videoID: String, instanceID: String, selectedVideoSize: Long, progress: Int): AppError = AppError(
        "Video Upload Error",
        LogLevel.ERROR,
        LogCategory.API,
        metadata = mapOf(
            "videoId" to videoID,
            "instanceId" to instanceID,
            "selectedVideoSize" to selectedVideoSize,
            "progress" to progress,
            "errorType" to "VideoUploadError"
        )
    )
}
