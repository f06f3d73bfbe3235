package app.playvideo

import android.content.ContentResolver
import android.media.MediaMetadataRetriever
import android.net.Uri
import app.helpers.DispatcherProvider
import app.helpers.getStreamSize
import app.player2.MetadataResult
import app.player2.UriResolver
import app.player2.VideoMetadataDataSource
import app.player2.VideoMetadataResult
import app.util3.ErrorMessage
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

internal class VideoMetadataReader(
    private val dispatcherProvider: DispatcherProvider,
    private val contentResolver: ContentResolver,
) : UriResolver, VideoMetadataDataSource {
    /**
     * Reads rotation, dimensions and bitrate from the file on the IO dispatcher; a missing file
     * descriptor yields MetadataResult.Error.
     */
    override suspend fun resolve(uri: Uri): MetadataResult {
        return withContext(dispatcherProvider.io()) {
            val parcelFileDescriptor =
                contentResolver
                    .openFileDescriptor(uri, "r")
                    ?: return@withContext MetadataResult.Error(
                        ErrorMessage.create("Unable to find file at $uri"),
                    )

            // Closes the descriptor on every path, including when a non-null assertion below
            // throws.
            parcelFileDescriptor.use {
                val retriever = MediaMetadataRetriever()
                retriever.setDataSource(it.fileDescriptor)

                // Each key is asserted non-null, so a file lacking any of these keys throws
                // instead of returning an error result.
                val rotation =
                    retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)!!
                        .toInt()
                val width =
                    retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!
                        .toInt()
                val height =
                    retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!
                        .toInt()
                val bitrate =
                    retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)!!
                        .toLong()
                // Float division: 1920 / 1080 gives about 1.78; a zero height gives Infinity or
                // NaN rather than throwing.
                val ratio = width.toFloat() / height
                // True whenever the ratio is non-negative and the rotation is 0 or 180, so almost
                // any unrotated video passes.
                val isSquare = ratio >= 0f && (rotation == 0 || rotation == 180)
                val size = getStreamSize(uri, contentResolver)
                MetadataResult.Success(bitrate, height, width, ratio, rotation, isSquare, size)
            }
        }
    }

    /** PlayVideoUseCase's read of a video's size, dimensions and bitrate: the same read, waited for. */
    override fun getVideoMetadata(uri: Uri): VideoMetadataResult = when (val metadata = runBlocking { resolve(uri) }) {
        is MetadataResult.Success -> VideoMetadataResult.Success(metadata.width, metadata.height, metadata.bitrate, metadata.size)
        is MetadataResult.Error -> VideoMetadataResult.Error(metadata.error)
    }
}
