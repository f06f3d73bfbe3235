/*
 * States a video upload can report, from idle through success, error, cancellation, finishing or
 * having no owner, plus a listener receiving sent and total byte counts.
 */
package app.video.state

import app.util3.ErrorMessage

sealed class VideoUploadResult {

    fun interface ProgressListener {
        fun onProgress(bytesSent: Long, bytesTotal: Long)
    }

    object Finished : VideoUploadResult()

    data class Error(val error: ErrorMessage) : VideoUploadResult()

    data class Success(val videoId: String, val url: String) : VideoUploadResult()

    object Cancelled : VideoUploadResult()

    object Idle : VideoUploadResult()

    object NoOwner : VideoUploadResult()
}
