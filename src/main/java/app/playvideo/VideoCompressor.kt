/*
 * Re-encodes a video from a Uri into an H.264 video with AAC audio in the cache directory, using
 * Media3 Transformer and scaled to the requested height and bitrate. encode moves to the main
 * dispatcher, prepares the output file and starts a coroutine that polls progress every half
 * second. It then suspends until the transformer's listener resumes it with a success or a
 * failure. The local running flag links the two parts: each listener callback clears it so the
 * polling loop ends, and the poller only sees progress once the transformer has been assigned.
 */
package app.playvideo

import android.content.Context
import android.net.Uri
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.UnstableApi
import androidx.media3.effect.Presentation
import androidx.media3.transformer.Composition
import androidx.media3.transformer.DefaultEncoderFactory
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.Effects
import androidx.media3.transformer.EncoderSelector
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.ProgressHolder
import androidx.media3.transformer.Transformer
import androidx.media3.transformer.VideoEncoderSettings
import app.helpers.DispatcherProvider
import app.helpers.getStreamSize
import app.helpers.removeExtension
import app.core.fn.Next
import app.player2.VideoCompressionDataSource
import app.player2.VideoCompressionResult
import app.util3.ErrorMessage
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import logging.Logger
import files.FileUtils
import videomodel.VideoEncodingConfig
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class VideoCompressor(
    private val dispatcherProvider: DispatcherProvider,
    private val context: Context,
) : VideoCompressionDataSource {
    /**
     * Returns Success with a file Uri of the output, or Failure with a fixed message. A failed
     * delete or create of the output file throws IllegalStateException from check, and an
     * IOException is rethrown wrapped in IllegalStateException.
     */
    override suspend fun encode(
        uri: Uri,
        importRequest: VideoEncodingConfig,
        onProgress: Next<Int>,
    ): VideoCompressionResult {
        // The transformer is built, started and polled on the main looper, the thread it checks.
        return withContext(dispatcherProvider.main()) {
            try {
                // The output name comes from the input's name, so compressing the same source
                // again replaces the earlier output.
                val outputFile = prepareOutputFile(outputFileName(uri))
                val outputPath = outputFile.absolutePath

                val mediaItem = createMediaItem(uri)
                // The empty first list means no audio processors; the only video effect scales
                // frames to the requested height.
                val edited =
                    EditedMediaItem
                        .Builder(mediaItem)
                        .setEffects(Effects(emptyList(), listOf(Presentation.createForHeight(importRequest.height))))
                        .build()

                val progressHolder = ProgressHolder()
                // Both the poller and the listener capture these locals, and both run on the main
                // thread.
                var running = true
                var transformer: Transformer? = null
                // This coroutine is a child of withContext's scope, so withContext does not return
                // until it ends, which happens only after a callback sets running to false.
                launch {
                    while (running) {
                        // Progress is also reported while the transformer is not created yet.
                        val progressState = transformer?.getProgress(progressHolder)
                        // Only the not-started state is skipped. Otherwise getProgress fills
                        // progressHolder with a percentage from 0 to 100.
                        if (progressState != Transformer.PROGRESS_STATE_NOT_STARTED) {
                            onProgress(progressHolder.progress)
                        }
                        // Waits 500 ms between polls, since toMillis leaves a millisecond value
                        // unchanged.
                        delay(TimeUnit.MILLISECONDS.toMillis(UPDATE_RATE))
                    }
                }

                return@withContext suspendCoroutine<VideoCompressionResult> { continuation ->
                    val compositionListener =
                        object : Transformer.Listener {
                            override fun onCompleted(
                                composition: Composition,
                                exportResult: ExportResult,
                            ) {
                                // Launched so that reading the original size can suspend on the IO
                                // dispatcher before the continuation is resumed.
                                launch {
                                    val originalSize =
                                        withContext(dispatcherProvider.io()) {
                                            getStreamSize(uri, context.contentResolver)
                                        }
                                    val transformSize = outputFile.length()
                                    // The output size as a share of the original: with an original
                                    // of 1000 bytes and an output of 400 bytes, this gives 100 - 40 =
                                    // 60.
                                    val percentageReduction =
                                        100 - transformSize * 100.0 / originalSize
                                    // Cleared only after the size read, so progress keeps being
                                    // reported until the result is ready.
                                    running = false

                                    Logger.i(
                                        "Compressed video from $originalSize to $transformSize = $percentageReduction% ",
                                    )
                                    continuation.resume(VideoCompressionResult.Success(Uri.fromFile(outputFile)))
                                }
                            }

                            override fun onError(
                                composition: Composition,
                                exportResult: ExportResult,
                                exportException: ExportException,
                            ) {
                                // Without this the poller would keep looping and encode would
                                // never return the failure.
                                running = false
                                Logger.e("Error encoding: $exportException")
                                continuation.resume(VideoCompressionResult.Failure(ErrorMessage.create(ENCODE_ERROR)))
                            }
                        }

                    // Created inside the suspend block so its listener can resume this
                    // continuation. The assignment is also what lets the poller start reading
                    // progress.
                    transformer = createTransformer(importRequest, compositionListener)
                    transformer?.start(edited, outputPath)
                }
            } catch (e: IOException) {
                throw IllegalStateException(e)
            }
        }
    }

    /**
     * We save the file in the cache dir, delete any possible previous file and create a new one.
     */
    private fun prepareOutputFile(outputName: String): File {
        val outputFile = File(context.cacheDir, outputName)

        // Delete any previous file.
        if (outputFile.exists()) {
            check(outputFile.delete()) { "Could not delete the previous transformer output file" }
        }

        // createNewFile returns false when the file already exists, and the delete above rules
        // that out.
        check(outputFile.createNewFile()) { "Could not create the transformer output file" }
        return outputFile
    }

    private fun createMediaItem(uri: Uri): MediaItem {
        return MediaItem
            .Builder()
            .setUri(uri)
            .setMediaId(outputFileName(uri))
            .build()
    }

    /**
     * Asks the encoder for the config's bitrate, truncated to Int. With fallback enabled, the
     * factory may use other settings the device supports.
     */
    @OptIn(UnstableApi::class)
    private fun createTransformer(
        settings: VideoEncodingConfig,
        listener: Transformer.Listener,
    ): Transformer {
        Logger.d("encodeVideo: bitrate:${settings.bitrate.toInt()}")
        val videoEncoderSettings: VideoEncoderSettings =
            VideoEncoderSettings
                .Builder()
                .setBitrate(settings.bitrate.toInt())
                .build()

        val encoderFactory: DefaultEncoderFactory =
            DefaultEncoderFactory
                .Builder(context)
                .setVideoEncoderSelector(EncoderSelector.DEFAULT)
                .setRequestedVideoEncoderSettings(videoEncoderSettings)
                .setEnableFallback(true)
                .build()

        val transformerBuilder: Transformer.Builder =
            Transformer
                .Builder(context)
                .setAudioMimeType(MimeTypes.AUDIO_AAC)
                .setVideoMimeType(MimeTypes.VIDEO_H264)
                .setEncoderFactory(encoderFactory)
                .addListener(listener)

        return transformerBuilder.build()
    }

    /**
     * File.name keeps only the last path segment. When FileUtils finds no name, the null is
     * interpolated and gives encoded_null.mp4.
     */
    private fun outputFileName(uri: Uri): String {
        val inputName = FileUtils.getFileName(uri, context)?.let { File(it).name }
        return "encoded_${inputName?.removeExtension()}.mp4"
    }

    companion object {
        private const val ENCODE_ERROR = "Video encoding failed"
        private const val UPDATE_RATE = 500L // The rate in millis that we update the progress bar.
    }
}
