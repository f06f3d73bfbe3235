package app.player2

import app.util3.ErrorMessage

/** A video file's metadata as VideoMetadataReader reads it, or why it could not be read. */
sealed class MetadataResult {
    data class Success(
        val bitrate: Long,
        val height: Int,
        val width: Int,
        val ratio: Float,
        val rotation: Int,
        val isSquare: Boolean,
        val size: Long,
    ) : MetadataResult()

    data class Error(val error: ErrorMessage) : MetadataResult()
}
