package app.player2

import android.net.Uri
import app.util3.ErrorMessage
import videomodel.VideoEncodingConfig

/**
 * One video encoder; PlayVideoUseCase holds an optimized one and a longer one. The program's is
 * app.playvideo.VideoCompressor (Media3 Transformer).
 */
interface VideoCompressionDataSource {
    suspend fun encode(uri: Uri, config: VideoEncodingConfig, progressListener: (progress: Int) -> Unit): VideoCompressionResult
}

sealed class VideoCompressionResult {
    data class Success(val output: Uri) : VideoCompressionResult()

    data class Failure(val error: ErrorMessage) : VideoCompressionResult()
}
