/*
 * Re-encodes a video picked by content Uri into a temporary file at the requested width and
 * height, working on the default dispatcher. Transcoder progress is passed on to the caller. On
 * success the size change is logged and the file's Uri is returned; otherwise a failure with a
 * message is returned.
 */
package app.playvideo

import android.content.Context
import android.net.Uri
import app.attachments2.getDisplayName
import app.files.TempFileProvider
import app.helpers.DispatcherProvider
import app.helpers.getStreamSize
import app.player2.ImportResult
import app.player2.VideoImporter
import app.transcoding.Transcoder
import app.util3.ErrorMessage
import app.video.state.ImportRequest
import kotlinx.coroutines.withContext

class VideoEncoder(
    private val dispatcherProvider: DispatcherProvider,
    private val context: Context
): VideoImporter {

    override suspend fun importFromUri(uri: Uri, metadata: ImportRequest, progressCallback: (Float) -> Unit): ImportResult =
        withContext(dispatcherProvider.default) {
            val videoEncoder = Transcoder()
            val displayName = uri.getDisplayName(context)
            // Only the part after the last slash is kept and then prefixed, so a display name
            // dir/clip.mp4 becomes encoded_clip.mp4.
            val fileName = "encoded_${displayName.toString().substringAfterLast('/')}"
            val file = TempFileProvider.getTempFile(context, fileName)
            val contentResolver = context.contentResolver
            val success = videoEncoder.encode(
                contentResolver,
                uri,
                file.absolutePath,
                metadata.width,
                metadata.height,
                { progress -> progressCallback(progress) }
            )
            if (success) {
                val originalSizeBytes = uri.getStreamSize(contentResolver)
                val newFileSizeBytes = file.length()
                // This is the percentage saved against the source: 100 bytes encoded to 25 gives
                // 100 - 25 = 75. A zero source size yields infinity or NaN rather than an
                // exception.
                val compressionSavings = 100 - (newFileSizeBytes.toDouble() / originalSizeBytes.toDouble()) * 100
                qb1.a_2.a.f("$originalSizeBytes to $newFileSizeBytes = $compressionSavings% ")

                val fileUri = Uri.fromFile(file)
                ImportResult.Success(fileUri)
            } else ImportResult.Failure(ErrorMessage.create("Video encoding failed"))
        }

}
