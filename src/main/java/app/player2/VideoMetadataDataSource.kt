package app.player2

import android.net.Uri
import app.util3.ErrorMessage

/** Reads a video file's size, dimensions and bitrate. */
interface VideoMetadataDataSource {
    fun getVideoMetadata(uri: Uri): VideoMetadataResult
}

sealed class VideoMetadataResult {
    data class Success(
        val width: Int,
        val height: Int,
        val bitrate: Long,
        val size: Long
    ) : VideoMetadataResult() {
        val isPortrait: Boolean get() = height > width

        /** The shorter side over the longer one. */
        val ratio: Float get() = if (isPortrait) width.toFloat() / height else height.toFloat() / width
    }

    data class Error(val error: ErrorMessage) : VideoMetadataResult()
}
