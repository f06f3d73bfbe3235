/*
 * Reads a video's rotation, width, height, bitrate and stream size with MediaMetadataRetriever on
 * the IO dispatcher. resolve opens a read-only descriptor for the Uri, hands it to the retriever
 * and builds a MetadataResult. getVideoMetadata blocks on resolve and turns that result into a
 * VideoMetadataResult holding width, height, bitrate and size. A missing descriptor or an absent
 * key yields an error result rather than an exception.
 */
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
     * Failures from setDataSource, toInt or toLong are not caught here and reach the caller.
     */
    override suspend fun resolve(uri: Uri): MetadataResult {
        return withContext(dispatcherProvider.io()) {
            // A null descriptor returns an error before any retriever is created.
            val parcelFileDescriptor =
                contentResolver
                    .openFileDescriptor(uri, "r")
                    ?: return@withContext MetadataResult.Error(
                        ErrorMessage.create("Unable to find file at $uri"),
                    )

            // Closes the descriptor on every path, including when reading the metadata below
            // throws.
            parcelFileDescriptor.use {
                // Released in finally, so the retriever is freed on a normal return, an early
                // error return and an exception alike.
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(it.fileDescriptor)

                    // A file lacking any of these keys returns an error result.
                    val rotation =
                        retriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                            ?.toInt() ?: return@withContext missingMetadata(uri)
                    val width =
                        retriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                            ?.toInt() ?: return@withContext missingMetadata(uri)
                    val height =
                        retriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                            ?.toInt() ?: return@withContext missingMetadata(uri)
                    val bitrate =
                        retriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
                            ?.toLong() ?: return@withContext missingMetadata(uri)
                    // Width over height as a float, so 1920 by 1080 gives about 1.78.
                    val ratio = width.toFloat() / height
                    // True only when width and height are equal.
                    val isSquare = width == height
                    // The size is read through the content resolver again, not from the open
                    // descriptor.
                    val size = getStreamSize(uri, contentResolver)
                    MetadataResult.Success(bitrate, height, width, ratio, rotation, isSquare, size)
                } finally {
                    retriever.release()
                }
            }
        }
    }

    /**
     * One shared error for any absent key, naming the Uri.
     */
    private fun missingMetadata(uri: Uri): MetadataResult =
        MetadataResult.Error(ErrorMessage.create("Missing video metadata for $uri"))

    /** PlayVideoUseCase's read of a video's size, dimensions and bitrate: the same read, waited for. */
    override fun getVideoMetadata(uri: Uri): VideoMetadataResult = when (val metadata = runBlocking { resolve(uri) }) {
        is MetadataResult.Success -> VideoMetadataResult.Success(metadata.width, metadata.height, metadata.bitrate, metadata.size)
        is MetadataResult.Error -> VideoMetadataResult.Error(metadata.error)
    }
}
