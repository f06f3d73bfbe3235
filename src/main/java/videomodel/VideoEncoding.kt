package videomodel

import android.net.Uri

/** The target of one encoding: the bitrate, the output height and the scale factor it came from. */
data class VideoEncodingConfig(
    val bitrate: Long,
    val height: Int,
    val scaleFactor: Float
)

/** Original: the source file is kept as it is (no encoding was needed, or none succeeded). */
sealed class VideoEncodingResult {
    fun interface ProgressListener {
        fun onProgress(progress: Int)
    }

    data class Original(val uri: Uri) : VideoEncodingResult()

    data class Encoded(val uri: Uri) : VideoEncodingResult()
}
