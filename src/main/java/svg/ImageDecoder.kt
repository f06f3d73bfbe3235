/*
 * Renders SVG data into an image. The factory takes a request whose MIME type or content marks it
 * as SVG and passes its flags on. The decoder parses the document and sizes it from the view box
 * or its own dimensions, optionally scaled by display density. It fits that size to the requested
 * size, renders, and can convert the result to a bitmap-backed image.
 */
package svg

import decode.DecodeResult
import decode.DecodeUtils
import decode.Decoder
import decode.ImageSource
import fetch.SourceRequest
import image.RenderContext
import image.asImage
import image.toBitmap
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.roundToInt
import kotlinx.coroutines.runInterruptible
import request.Options
import request.maxBitmapSize
import size.isOriginal
import svgsupport.BaseQuery
import svgsupport.ImageReader

/** A [Decoder] that renders SVG content read from an [ImageSource]. */
class ImageDecoder(
    private val source: ImageSource,
    private val options: Options,
    private val useCrop: Boolean,
    private val applyTransform: Boolean,
    private val densityScaled: Boolean,
) : Decoder {

    /**
     * runInterruptible lets cancellation interrupt the blocking parse and render, and the empty
     * context keeps it on the caller's dispatcher.
     */
    override suspend fun decode() = runInterruptible(EmptyCoroutineContext) { decodeBitmap() }

    private fun decodeBitmap(): DecodeResult {
        val manager = source.source().use { ImageReader.parse(it) }

        val crop = manager.viewBox
        // The view box entries at indices 2 and 3 are used as far edges, so [10, 0, 110, 50] gives
        // 100 by 50.
        var srcWidth = if (useCrop && crop != null) (crop[2] - crop[0]) else manager.width
        var srcHeight = if (useCrop && crop != null) (crop[3] - crop[1]) else manager.height

        // Scale the source size by the display density if needed.
        if (densityScaled && isOriginal(options.size)) {
            val density = BaseQuery.density(options.context)
            // Non-positive sizes stay as they are, so the 512 fallback below still applies to
            // them.
            if (srcWidth > 0) srcWidth *= density
            if (srcHeight > 0) srcHeight *= density
        }

        // Compute the target size; an unknown dimension counts as 512.
        val sample = DecodeUtils.computeDstSize(
            if (srcWidth > 0) srcWidth.roundToInt() else 512,
            if (srcHeight > 0) srcHeight.roundToInt() else 512,
            options.size,
            options.scale,
            options.maxBitmapSize,
        )

        // Compute the destination size.
        var dstWidth = sample.width
        var dstHeight = sample.height
        // With both sides known, one multiplier keeps the aspect ratio: if it is 2, a 100 by 50
        // source renders at 200 by 100, truncated to whole pixels.
        if (srcWidth > 0 && srcHeight > 0) {
            val scale = DecodeUtils.computeSizeMultiplier(srcWidth, srcHeight, dstWidth, dstHeight, options.scale)
            dstWidth = (scale * srcWidth).toInt()
            dstHeight = (scale * srcHeight).toInt()
            if (crop == null) {
                // Without a view box, one covering the source size lets the drawing scale to the
                // render size.
                manager.viewBox = floatArrayOf(0f, 0f, srcWidth, srcHeight)
            }
        }

        // Determine the output options.
        manager.width("100%")
        manager.height("100%")
        manager.options(options)

        // Render the image.
        val output = manager.renderToImage(dstWidth, dstHeight)

        // Convert to a bitmap-backed image if requested.
        val transformedOutput = if (applyTransform) {
            output.toBitmap().asImage()
        } else {
            output
        }

        // The flag tells callers whether the image was converted to a bitmap.
        return DecodeResult(
            transformedOutput,
            applyTransform,
        )
    }

    class Factory(
        private val allowCrop: Boolean = true,
        private val allowFit: Boolean = true,
        private val preferSvg: Boolean = false,
    ) : Decoder.Factory {

        override fun create(
            request: SourceRequest,
            options: Options,
            renderContext: RenderContext,
        ): Decoder? {
            // Returning null means this factory does not decode the request.
            if (!isApplicable(request)) return null
            return ImageDecoder(
                source = request.source,
                options = options,
                useCrop = allowCrop,
                applyTransform = allowFit,
                densityScaled = preferSvg,
            )
        }

        private fun isApplicable(request: SourceRequest): Boolean {
            // The content is sniffed only when the MIME type is not exactly image/svg+xml.
            return request.mimeType == "image/svg+xml" || DecodeUtils.isSvg(request.source.source())
        }
    }
}
