package qrcode2

import android.graphics.Bitmap
import app.util3.ErrorMessage

/** Draws the QR code of a text, with an optional logo drawable in its centre. */
interface QrResultSource {

    fun render(data: String, logo: Int?): Result

    sealed class Result {
        data class Success(val value: Bitmap) : Result()
        data class Error(val value: ErrorMessage) : Result()
    }
}
