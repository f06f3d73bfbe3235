/*
 * Encodes text as a square QR bitmap sized from a dimension resource, colours each module from
 * theme attributes, and can stamp a drawable logo in the centre. render returns Success with the
 * bitmap, or Error with a message for blank text or encoding and I/O failures. drawLogo draws on
 * the same bitmap it returns and logs any drawing failure instead of passing it on.
 */
package qrcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import app.di3.IntegerIds
import app.di3.ResourceIds
import app.helpers.OwnerCrashReporter
import app.util3.ErrorMessage
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import drawables.DrawableLoader as ContextDrawables
import colors.ContextColors
import logging.Logger
import qrcode2.QrResultSource
import themecolors.ThemeAttrs
import java.io.IOException
import kotlin.math.roundToInt

internal class QrCodeRenderer(private val context: Context) : QrResultSource {

    private fun drawLogo(image: Bitmap, logo: Drawable): Bitmap {
        val imageWidth = image.width
        val imageHeight = image.height
        val logoWidth = logo.intrinsicWidth
        val logoHeight = logo.intrinsicHeight
        // With any zero size the image comes back unchanged.
        if (imageWidth != 0 && imageHeight != 0 && logoWidth != 0 && logoHeight != 0) {
            // the logo takes a sixth of the image width, scaled around the centre
            val scale = 1f * imageWidth / 6 / logoWidth
            try {
                val canvas = Canvas(image)
                canvas.scale(scale, scale, imageWidth / 2f, imageHeight / 2f)
                // The bounds hold the logo at its own size in the centre before scaling, so the scale
                // about the centre brings it to its final size in the middle.
                logo.setBounds(
                    (imageWidth - logoWidth) / 2,
                    (imageHeight - logoHeight) / 2,
                    (imageWidth + logoWidth) / 2,
                    (imageHeight + logoHeight) / 2
                )
                logo.draw(canvas)
                canvas.save()
                canvas.restore()
            } catch (e: Exception) {
                Logger.log(e)
                OwnerCrashReporter.logException(e)
            }
        }
        return image
    }

    override fun render(data: String, logo: Int?): QrResultSource.Result {
        try {
            // Blank text is rejected before any encoding work.
            if (data.isBlank()) return QrResultSource.Result.Error(ErrorMessage.FACTORY.create(ResourceIds.qrCodeEmptyError))
            val qrSize = context.resources.getDimension(IntegerIds.qrCodeSize).roundToInt()
            val hints = HashMap<EncodeHintType, Any>()
            hints[EncodeHintType.CHARACTER_SET] = "utf-8"
            // The highest correction level lets the code stay readable when the centre logo hides
            // some modules.
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
            hints[EncodeHintType.MARGIN] = 2
            val bitMatrix = QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, qrSize, qrSize, hints)
            // Pixels are row-major: for a 400-pixel code, x=3, y=1 lands at index 1*400+3=403.
            val pixels = IntArray(qrSize * qrSize)
            for (y in 0 until qrSize) {
                for (x in 0 until qrSize) {
                    if (bitMatrix[x, y]) pixels[y * qrSize + x] = ContextColors.getColor(context, ThemeAttrs.QR_DARK)
                    else pixels[y * qrSize + x] = ContextColors.getColor(context, ThemeAttrs.QR_LIGHT)
                }
            }
            var image = Bitmap.createBitmap(qrSize, qrSize, Bitmap.Config.ARGB_8888)
            image.setPixels(pixels, 0, qrSize, 0, 0, qrSize, qrSize)
            // A null or zero logo id yields the plain code.
            if (logo == null || logo == 0) return QrResultSource.Result.Success(image)
            // If the loader returns null, the code is returned without a logo.
            ContextDrawables.getDrawable(context, logo)?.let { drawable ->
                image = drawLogo(image, drawable)
            }
            return QrResultSource.Result.Success(image)
        } catch (e: WriterException) {
            Logger.log(e)
            OwnerCrashReporter.logException(e)
        } catch (e: IOException) {
            Logger.log(e)
            OwnerCrashReporter.logException(e)
        }
        // Reached only after a WriterException or IOException was caught and logged; other
        // exceptions leave render uncaught.
        return QrResultSource.Result.Error(ErrorMessage.FACTORY.create(ResourceIds.qrCodeGenerationError))
    }
}
